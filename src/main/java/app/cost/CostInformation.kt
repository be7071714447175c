package app.cost

import currency.Currency
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The cost of a parking as the server calculated it; totalCost includes the fee and totalCostVat
 * is the VAT part of it.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.cost.CostInformation")
data class CostInformation(
    val currency: Currency,
    val cost: Double,
    val fee: Double,
    val totalCost: Double,
    val totalCostVat: Double,
    val serviceFee: Double?,
    val invoiceFee: Double?,
    val feesToShowSeparately: List<FeeToShowSeparately>,
)
