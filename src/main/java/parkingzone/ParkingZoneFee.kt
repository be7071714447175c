/*
 * Serializable parking fee charged per time unit, with a cap on the number of units, plus a shared
 * comparator that orders fees by time-unit length.
 */
package parkingzone

import currency.Currency
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.LongTermFee")
data class ParkingZoneFee(
    val id: ZoneUtils,
    val name: String,
    val amountPerTimeUnit: Double,
    val currency: Currency,
    val timeUnitMinutes: Int,
    val maxTimeUnits: Int,
    val subscriptionPossible: Boolean,
) {

    /**
     * Prints the type as LongTermFee, the same name given in its SerialName, not the Kotlin class
     * name.
     */
    override fun toString(): String =
        "LongTermFee(id=$id, name=$name, amountPerTimeUnit=$amountPerTimeUnit, currency=$currency" +
            ", timeUnitMinutes=$timeUnitMinutes, maxTimeUnits=$maxTimeUnits, subscriptionPossible=$subscriptionPossible)"

    companion object {
        // Orders fees by the length of their time unit, shortest first.
        private val timeUnitComparator = Comparator<ParkingZoneFee> { a, b ->
            a.timeUnitMinutes - b.timeUnitMinutes
        }

        /**
         * Public access to the private comparator; for example, sorting fees with 60- and
         * 15-minute units puts the 15-minute fee first.
         */
        val comparator: Comparator<ParkingZoneFee>
            get() = timeUnitComparator
    }
}
