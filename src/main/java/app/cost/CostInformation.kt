package app.cost

import currency.Currency

/**
 * The cost of a parking as the server calculated it; totalCost includes the fee and totalCostVat
 * is the VAT part of it.
 */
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
