/*
 * A cost quote for a SylaTro. cost, fee and totalCostVat are always present; timeoutTime,
 * currency, totalCost, the service and invoice fees, and the separate fee list may be null.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.CurrencyDto
import se.drareto.client.android.network.dto.FeeToShowSeparatelyDto
import se.drareto.client.android.network.dto.MetadataDto

@Serializable
data class CalculateSylaTroTimeoutAndCostResponse(
    val metadata: MetadataDto?,
    val timeoutTime: Long?,
    val currency: CurrencyDto?,
    val cost: Double,
    val fee: Double,
    val totalCost: Double?,
    val totalCostVat: Double,
    val serviceFee: Double?,
    val invoiceFee: Double?,
    val feesToShowSeparately: List<FeeToShowSeparatelyDto>?,
)
