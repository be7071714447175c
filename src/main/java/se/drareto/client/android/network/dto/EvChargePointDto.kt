/*
 * A charge point as decoded, also used inside PriraVanDto; cost and chargingEffect may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class EvChargePointDto(
    val id: Long,
    val name: String,
    val description: String,
    val cost: EvChargePointCostDto?,
    val chargingEffect: Double?,
)
