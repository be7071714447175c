/*
 * Holds a serializable reply to a timeout update: optional metadata, the new timeout time, and its
 * cost, fee and total amounts.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.MetadataDto

@Serializable
data class UpdateTimeoutResponse(
    val metadata: MetadataDto?,
    val timeoutTime: Long,
    val cost: Double,
    val fee: Double,
    val totalCostVat: Double,
    val totalCost: Double
)
