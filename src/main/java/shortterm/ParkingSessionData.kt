/*
 * A requested length is exactly one of two variants: a whole-minute count or a zoned end time.
 */
package shortterm

import java.time.ZonedDateTime

/**
 * How long a short-term parking is asked for: a number of minutes from now, or an end time.
 */
sealed class ParkingSessionData {
    data class Minutes(val minutes: Int) : ParkingSessionData()

    data class Time(val time: ZonedDateTime) : ParkingSessionData()
}
