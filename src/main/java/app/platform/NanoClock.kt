package app.platform

import android.os.SystemClock
import errors.MonotonicClock

internal class NanoClock : MonotonicClock {
    /**
     * Uses elapsed realtime, which keeps counting during deep sleep and is unaffected by
     * wall-clock changes.
     */
    override fun nanoTime(): Long = SystemClock.elapsedRealtimeNanos()
}
