/*
 * Serializable record of a long-term parking's timeout time with its cost breakdown. The cost
 * parts may be null, but the total cost is always present.
 */
package app.longterm.model

import app.cost.FeeToShowSeparately
import currency.Currency
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the serialized form independent of this class's package.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.longterm.SylaTroTimeoutAndCost")
data class SylaTroTimeoutAndCost(
    val cost: Double?,
    val fee: Double?,
    val totalCostVat: Double?,
    val currency: Currency,
    val invoiceFee: Double?,
    val serviceFee: Double?,
    val feesToShowSeparately: List<FeeToShowSeparately>,
    val timeoutTime: Long,
    val totalCost: Double
)
