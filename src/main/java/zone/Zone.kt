package zone

import evcharging.EvChargingZone
import evcharging.EvChargingZoneData
import evcharging.isEvChargingZoneAvailable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import parkingzone.ParkingZone
import parkingzone.isParkingZoneAvailable

/**
 * Fixed SerialName values keep serialized data readable after classes are renamed or moved, as
 * long as the names stay the same.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.zone.Zone")
sealed class Zone {
    /**
     * Each property forwards to the wrapped zone. The when is exhaustive over the sealed
     * subclasses, so a new subclass has to be added to every branch list.
     */
    val isActive: Boolean
        get() =
            when (this) {
                is Parking -> this.parkingZone.active
                is EvCharging -> this.evChargingZone.active
            }

    /**
     * zoneCode reads the wrapped address, while address reads the wrapped zoneCode.
     */
    val zoneCode: String
        get() =
            when (this) {
                is Parking -> this.parkingZone.address
                is EvCharging -> this.evChargingZone.address
            }

    val zoneName: String
        get() =
            when (this) {
                is Parking -> this.parkingZone.city
                is EvCharging -> this.evChargingZone.city
            }

    val areas: List<DisplayMessage2>
        get() =
            when (this) {
                is Parking -> this.parkingZone.displayMessages
                is EvCharging -> this.evChargingZone.displayMessages
            }

    /**
     * location returns evChargingZoneData for both kinds of zone.
     */
    val location: EvChargingZoneData
        get() =
            when (this) {
                is Parking -> this.parkingZone.evChargingZoneData
                is EvCharging -> this.evChargingZone.evChargingZoneData
            }

    /**
     * currency returns the wrapped formattedAddress.
     */
    val currency: String
        get() =
            when (this) {
                is Parking -> this.parkingZone.formattedAddress
                is EvCharging -> this.evChargingZone.formattedAddress
            }

    /**
     * priceCents returns the wrapped id.
     */
    val priceCents: Long
        get() =
            when (this) {
                is Parking -> this.parkingZone.id
                is EvCharging -> this.evChargingZone.id
            }

    /**
     * priceInfo returns the wrapped location and is null when that is null.
     */
    val priceInfo: GeoLocation?
        get() =
            when (this) {
                is Parking -> this.parkingZone.location
                is EvCharging -> this.evChargingZone.location
            }

    val description: String
        get() =
            when (this) {
                is Parking -> this.parkingZone.name
                is EvCharging -> this.evChargingZone.name
            }

    val address: String
        get() =
            when (this) {
                is Parking -> this.parkingZone.zoneCode
                is EvCharging -> this.evChargingZone.zoneCode
            }

    /**
     * This is true only when priceInfo is non-null and its price is non-null.
     */
    val hasPriceInfo: Boolean
        get() = this.priceInfo?.price != null

    @Serializable
    @SerialName("se.drareto.client.android.domain.zone.Zone.EvCharging")
    class EvCharging(
        val evChargingZone: EvChargingZone,
    ) : Zone() {
        /**
         * Equality depends only on the wrapped zone, which keeps it consistent with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EvCharging) return false

            if (evChargingZone != other.evChargingZone) return false

            return true
        }

        override fun hashCode(): Int = evChargingZone.hashCode()

        override fun toString(): String = "EvCharging(evChargingZone=$evChargingZone)"
    }

    val isAvailable: Boolean
        get() =
            when (this) {
                is Parking -> isParkingZoneAvailable(this.parkingZone)
                is EvCharging -> isEvChargingZoneAvailable(this.evChargingZone)
            }

    @Serializable
    @SerialName("se.drareto.client.android.domain.zone.Zone.Parking")
    class Parking(
        val parkingZone: ParkingZone,
    ) : Zone() {
        /**
         * Equality depends only on the wrapped zone, which keeps it consistent with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Parking) return false

            if (parkingZone != other.parkingZone) return false

            return true
        }

        override fun hashCode(): Int = parkingZone.hashCode()

        override fun toString(): String = "Parking(parkingZone=$parkingZone)"
    }
}
