/*
 * Serializable parking guidance data whose getAvailability method turns the spot counts and open
 * flag into a SpotAvailability level.
 */
package parkingzone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.Guidance")
data class Guidance(
    val availableSpots: Int,
    val totalSpots: Int,
    val open: Boolean
) {
    fun getAvailability(): SpotAvailability = when {
        !open -> SpotAvailability.Closed
        availableSpots == 0 -> SpotAvailability.Full
        // A closed zone is Closed whatever its counts; otherwise 10 available spots give
        // NearlyFull and 11 give Free, and totalSpots is not used.
        availableSpots <= 10 -> SpotAvailability.NearlyFull
        else -> SpotAvailability.Free
    }
}
