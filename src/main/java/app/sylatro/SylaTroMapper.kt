/*
 * Converts a server cost-calculation response into the SylaTroTimeoutAndCost model, and that model
 * into CostInformation, putting zero in place of any missing amount.
 */
package app.sylatro

import currency.Currency
import currency.toCurrency
import app.cost.CostInformation
import app.longterm.model.SylaTroTimeoutAndCost
import se.drareto.client.android.network.response.CalculateSylaTroTimeoutAndCostResponse
import cyrato.toFeeItem

fun SylaTroTimeoutAndCost.toCostDto() = CostInformation(
    currency = currency,
    cost = cost ?: 0.0,
    fee = fee ?: 0.0,
    totalCost = totalCost,
    totalCostVat = totalCostVat ?: 0.0,
    serviceFee = serviceFee,
    invoiceFee = invoiceFee,
    feesToShowSeparately = feesToShowSeparately
)

/**
 * A missing currency becomes Currency.default(), a missing fee list becomes empty, timeoutTime
 * becomes 0L and totalCost becomes 0.0. Cost, fee and totalCostVat stay nullable here, and
 * toCostDto later turns them into 0.0.
 */
fun CalculateSylaTroTimeoutAndCostResponse.toCostCalculation() = SylaTroTimeoutAndCost(
    cost = cost,
    fee = fee,
    totalCostVat = totalCostVat,
    currency = currency?.toCurrency() ?: Currency.default(),
    invoiceFee = invoiceFee,
    serviceFee = serviceFee,
    feesToShowSeparately = feesToShowSeparately?.map { it.toFeeItem() } ?: emptyList(),
    timeoutTime = timeoutTime ?: 0L,
    totalCost = totalCost ?: 0.0
)
