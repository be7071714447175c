/*
 * Serializable price of a charge point: an amount in a given currency, applied according to its
 * unit.
 */
package evcharging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import currency.Currency

@Serializable
@SerialName("se.drareto.client.android.domain.evcharging.EvChargePointCost")
data class EvChargePointCost(
    val unit: EvChargePointCostUnit,
    val amount: Double,
    val currency: Currency,
)
