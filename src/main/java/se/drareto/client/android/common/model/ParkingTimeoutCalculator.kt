/*
 * Computes the minutes left in a parking by subtracting the minutes elapsed since check-in,
 * measured with the given clock, from its timeout length, and never returns less than zero.
 */
package se.drareto.client.android.common.model

import se.drareto.client.android.base.util.time.Clock
import se.drareto.client.android.base.util.time.ParkingEventLogger

class ParkingTimeoutCalculator(clock: Clock) {
    private val timeCalculator: ParkingEventLogger = ParkingEventLogger(clock)

    fun minutesUntilTimeout(parking: Parking): Int {
        val parkedMinutes = timeCalculator.parkedMinutes(parking.checkInTime).toInt()
        val timeout = parking.timeoutInMinutes
        val timeLeftMinutes = timeout - parkedMinutes
        return Math.max(timeLeftMinutes, 0)
    }
}
