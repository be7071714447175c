/*
 * Serializable charging availability holding a nullable count of available charge points.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChargingAvailabilityDto(
    val numberOfAvailableChargePoints: Int?,
)
