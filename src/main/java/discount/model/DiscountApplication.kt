/*
 * Serializable record of a nullable status, message, discounted amount (a Double) and currency,
 * each of which may be missing.
 */
package discount.model

import currency.Currency
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.discount.DiscountApplication")
data class DiscountApplication(
    val status: String?,
    val message: String?,
    val discountedAmount: Double?,
    val currency: Currency?
)
