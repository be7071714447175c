/*
 * Serializable specification line; amount and vat may be null, but currency may not.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SpecificationItemDto(
    val description: String,
    val amount: Double?,
    val vat: Double?,
    val currency: CurrencyDto,
)
