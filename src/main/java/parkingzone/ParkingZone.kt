/*
 * Holds one parking zone's details as a serializable value, with three properties derived once
 * from constructor values when the instance is built.
 */
package parkingzone

import capabilities.AccountType
import zone.DisplayMessage
import zone.GeoLocation
import zone.ZoneId
import evcharging.EvChargingZoneData
import kotlinx.serialization.Serializable
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import app.location2.LatLng

/**
 * Data-class equality, hashCode, toString and copy cover only the constructor properties, not the
 * derived ones in the body.
 */
@Serializable
public data class ParkingZone(
    val id: ZoneId,
    val active: Boolean,
    val name: String,
    val address: String,
    val city: String,
    val zoneCode: String,
    public val location: GeoLocation?,
    public val directionTo: LatLng?,
    public val feeZoneType: FeeZoneType,
    public val guidance: Guidance?,
    public val distance: Int?,
    val prohibitUserInitiatedParkingFor: Set<ParkingProhibition>,
    val prohibitUserSetTimeout: Boolean,
    val displayMessages: List<DisplayMessage>,
    val stickerRequired: Boolean,
    val hasEvCharging: Boolean,
    val evChargingZoneData: EvChargingZoneData?,
    val approvedDiscount: ApprovedDiscount?,
    val availableDiscount: AvailableDiscount?,
    val pendingParkingMessage: String,
    public val allowedAccountTypes: Set<AccountType>,
) {
    /**
     * Computed at construction, so copy() with a new address or city recomputes it.
     */
    val formattedAddress = formatAddress(address, city)

    /**
     * False when the set is empty.
     */
    val isCyraToProhibited = prohibitUserInitiatedParkingFor.contains(ParkingProhibition.ShortTerm)

    /**
     * Independent of the flag above, so both can be true at once.
     */
    val isSylaTroProhibited = prohibitUserInitiatedParkingFor.contains(ParkingProhibition.LongTerm)
}
