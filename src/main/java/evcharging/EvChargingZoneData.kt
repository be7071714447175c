/*
 * Summarizes the chargers in an EV charging zone: point counts that may be null, the list of
 * charge points, and effect and cost ranges kept as text.
 */
package evcharging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.evcharging.EvChargingZoneData")
data class EvChargingZoneData(
    val totalNumberOfChargePoints: Int?,
    val numberOfAvailableChargePoints: Int?,
    val chargePoints: List<EvChargePoint>,
    val chargingEffectRange: String?,
    val chargingCostRangePerEnergyConsumptionUnit: String?,
) {
    companion object
}
