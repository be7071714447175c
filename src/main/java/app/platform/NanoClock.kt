/*
 * Supplies monotonic time since boot in nanoseconds, including time spent in deep sleep.
 */
package app.platform

import android.os.SystemClock
import errors.ElapsedTimeClock

internal class NanoClock : ElapsedTimeClock {
    override fun elapsedRealTimeNanos(): Long = SystemClock.elapsedRealtimeNanos()
}
