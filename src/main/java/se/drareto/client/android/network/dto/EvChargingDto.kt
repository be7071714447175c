/*
 * Carries electric-vehicle charging data, where any field may be null, including the charge-point
 * list.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

/**
 * Effect and cost ranges stay plain, unparsed strings.
 */
@Serializable
data class EvChargingDto(
    val totalNumberOfChargePoints: Int?,
    val chargePoints: List<EvChargePointDto>?,
    val chargingAvailability: ChargingAvailabilityDto?,
    val chargingEffectRange: String?,
    val chargingCostRangePerEnergyConsumptionUnit: String?
)
