/*
 * Minutes left in a start–end span: the span's whole minutes minus the minutes already elapsed
 * since start by the clock, floored at zero.
 */
package time

import kotlin.math.max

class TimeRemaining(clock: Clock) {
    private val elapsedMinutes = ElapsedMinutes(clock)

    fun minutesLeft(startTime: Long, endTime: Long): Int {
        var result = ElapsedMinutes.countMinutes(startTime, endTime)
        result -= elapsedMinutes.minutesSince(startTime)
        return max(result, 0)
    }
}
