/*
 * Represents a zone as either a parking zone or an EV charging zone, each wrapping its own model,
 * and exposes their shared fields through one type. Every property picks the wrapped model with an
 * exhaustive when and returns that model's field, so a new subclass must add a branch to each of
 * them. The serial names act as class discriminators for kotlinx.serialization.
 */
package zone

import evcharging.EvChargingZoneData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.zone.Zone")
sealed class Zone {
    /**
     * Reads the wrapped model's active flag; isAvailable returns this same value.
     */
    val isActive: Boolean
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.active
                is EvChargingZone -> this.evChargingZone.active
            }

    val id: ZoneId
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.id
                is EvChargingZone -> this.evChargingZone.id
            }

    val name: String
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.name
                is EvChargingZone -> this.evChargingZone.name
            }

    val zoneCode: String
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.zoneCode
                is EvChargingZone -> this.evChargingZone.zoneCode
            }

    val address: String
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.address
                is EvChargingZone -> this.evChargingZone.address
            }

    /**
     * Mapped from the wrapped model's city field.
     */
    val cityName: String
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.city
                is EvChargingZone -> this.evChargingZone.city
            }

    val formattedAddress: String
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.formattedAddress
                is EvChargingZone -> this.evChargingZone.formattedAddress
            }

    val displayMessages: List<DisplayMessage>
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.displayMessages
                is EvChargingZone -> this.evChargingZone.displayMessages
            }

    /**
     * Null when the server sent no centre point and no areas.
     */
    val location: GeoLocation?
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.location
                is EvChargingZone -> this.evChargingZone.location
            }

    /**
     * Both kinds read this from their wrapped model, so it is not limited to the EV charging
     * variant.
     */
    val evChargingZoneData: EvChargingZoneData?
        get() =
            when (this) {
                is ParkingZone -> this.parkingZone.evChargingZoneData
                is EvChargingZone -> this.evChargingZone.evChargingZoneData
            }

    /**
     * A zone is available while it is active.
     */
    val isAvailable: Boolean
        get() = isActive

    /**
     * The serial name is written into encoded data to select this subclass, so renaming it stops
     * zones encoded earlier from decoding.
     */
    @Serializable
    @SerialName("se.drareto.client.android.domain.zone.Zone.EvCharging")
    data class EvChargingZone(
        val evChargingZone: evcharging.EvChargingZone,
    ) : Zone()

    /**
     * The same discriminator rule applies as for the EV charging variant.
     */
    @Serializable
    @SerialName("se.drareto.client.android.domain.zone.Zone.Parking")
    data class ParkingZone(
        val parkingZone: parkingzone.ParkingZone,
    ) : Zone()
}
