/*
 * Serializable currency record with a non-null code and a symbol that may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CurrencyDto(
    val code: String,
    val symbol: String?,
)
