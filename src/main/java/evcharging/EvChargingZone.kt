package evcharging

import capabilities.AccountType
import zone.DisplayMessage
import zone.GeoLocation
import zone.ZoneId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.location2.LatLng
import parkingzone.Guidance
import parkingzone.formatAddress

/**
 * Wraps information on the parking zone, the contained EV charger points, as well as their
 * distance and direction.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.evcharging.EvChargingZone")
data class EvChargingZone(
    val id: ZoneId,
    val active: Boolean,
    val name: String,
    val address: String,
    val city: String,
    val zoneCode: String,

    val location: GeoLocation?,

    val directionTo: LatLng?,

    val guidance: Guidance?,

    val distance: Int?,
    val displayMessages: List<DisplayMessage>,
    val evChargingZoneData: EvChargingZoneData?,

    val allowedAccountTypes : Set<AccountType>,
) {
    // Kept out of the constructor, so equals, hashCode, toString and copy ignore it
    val formattedAddress: String = formatAddress(address, city)

    /**
     * The empty companion lets extension functions be declared on EvChargingZone.Companion. It
     * also keeps the companion's name stable for callers.
     */
    companion object
}
