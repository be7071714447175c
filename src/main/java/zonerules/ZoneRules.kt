/*
 * Turns a parking zone's fee setup into display decisions: whether a probable cost is shown,
 * whether a fee zone has a real price, and whether its hourly amounts differ over time.
 */
package zonerules

import parkingzone.FeeZone
import parkingzone.FeeZoneType
import parkingzone.ParkingZone
import parkingzone.TimeFee

/**
 * A probable cost is shown only for zones that charge a fee.
 */
val ParkingZone.showsProbableCost: Boolean
    get() = feeZoneType !is FeeZoneType.NoFeeZone

/**
 * True when parking started by the user is prohibited for short or long term in the zone.
 */
val ParkingZone.hasRestrictions: Boolean
    get() = prohibitUserInitiatedParkingFor.isNotEmpty()

/**
 * True only when some normal time fee charges more than zero per hour; other fee kinds never
 * count.
 */
val FeeZone.hasPrice: Boolean
    get() = timeFees.any { it is TimeFee.Normal && it.amountPerHour > 0 }

/**
 * True when the zone's fee zone charges different hourly amounts at different times.
 */
fun hasVariableTariff(parkingZone: ParkingZone): Boolean {
    val feeZone = (parkingZone.feeZoneType as? FeeZoneType.RegularFeeZone)?.feeZone ?: return false
    return feeZone.timeFees.filterIsInstance<TimeFee.Normal>().map { it.amountPerHour }.distinct().size > 1
}
