/*
 * A serializable payment account in which name, description and the category list may be null;
 * companion constants name account types and product categories, and supportsEvCharging checks the
 * category list.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PaymentAccountDto(
    val paymentAccountId: String,
    val name: String?,
    val type: String,
    val description: String?,
    val supportedProductCategories: List<String>?,
) {
    companion object {
        const val TYPE_AT_WORK = "AT_WORK"
        const val TYPE_BUSINESS = "BUSINESS"
        const val TYPE_FAMILY = "FAMILY"
        const val TYPE_PRIVATE = "PRIVATE"

        /**
         * Only this category is read by supportsEvCharging, so a list holding just PARKING makes
         * it return false.
         */
        const val PRODUCT_CATEGORY_EV_CHARGING = "EV_CHARGING"
        const val PRODUCT_CATEGORY_PARKING = "PARKING"
    }

    // Accounts without a category list are treated as supporting EV charging
    fun supportsEvCharging() = supportedProductCategories?.contains(PRODUCT_CATEGORY_EV_CHARGING) ?: true
}
