/*
 * Every field, the id included, is nullable, so callers must handle a discount answer that carries
 * nothing.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class DiscountApplicationDto(
    val id: String?,
    val status: String?,
    val message: String?,
    val discountedAmount: Double?,
    val currency: CurrencyDto?,
)
