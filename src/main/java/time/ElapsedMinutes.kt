/*
 * Counts minutes from a start time up to a Clock's current time. It delegates to countMinutes in
 * the companion, which TimeRemaining also calls directly to count between two given times.
 */
package time

import java.util.Calendar
import kotlin.math.ceil

class ElapsedMinutes(private val clock: Clock) {
    fun minutesSince(startTime: Long): Int {
        return countMinutes(startTime, clock.now())
    }

    companion object MinuteCounter {
        // Whole minutes between the two times with seconds dropped, rounded up; never negative.
        fun countMinutes(startTime: Long, endTime: Long): Int {
            val startCalendar = Calendar.getInstance().apply {
                timeInMillis = startTime
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val endCalendar = Calendar.getInstance().apply {
                timeInMillis = endTime
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // Both ends are truncated to the minute, so the difference is a whole number of
            // minutes and ceil changes nothing. For example, 10:00:59 to 10:01:01 gives 1, and
            // 10:00:01 to 10:00:59 gives 0.
            val millisDifference = endCalendar.timeInMillis - startCalendar.timeInMillis
            return if (millisDifference <= 0) {
                0
            } else {
                ceil(millisDifference / (60 * 1000.0)).toInt()
            }
        }

    }

}
