/*
 * Serializable country record pairing a numeric id with a string code.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CountryDto(
    val id: Long,
    val code: String,
)
