package shortterm

import currency.Currency
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Models the pricing information of a short term parking.
 * @property currency currency for prices
 * @property cost cost of the parking
 * @property fee fee added to the cost
 * @property vat VAT of the parking
 * @property totalCost total cost of the parking
 */
@Serializable
@SerialName("se.drareto.client.android.domain.shortterm.CyraToCost")
data class CyraToCost(
    val currency: Currency,
    val cost: Double,
    val fee: Double,
    val vat: Double,
    val totalCost: Double,
)
