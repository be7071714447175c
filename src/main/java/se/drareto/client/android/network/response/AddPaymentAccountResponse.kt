/*
 * The answer to adding a payment account: the new account's id, name and type, plus an optional
 * list of the product categories it supports.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.MetadataDto
import se.drareto.client.android.network.dto.PaymentAccountDto

@Serializable
data class AddPaymentAccountResponse(
    val metadata: MetadataDto?,
    val paymentAccountId: String,
    val name: String,
    val type: String,
    val supportedProductCategories: List<String>?,
) {
    // Accounts without a category list are treated as supporting EV charging, as in PaymentAccountDto
    fun supportsEvCharging() = supportedProductCategories?.contains(PaymentAccountDto.PRODUCT_CATEGORY_EV_CHARGING) ?: true
}
