/*
 * Serializable pair of a fee amount and its label, both required and non-null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeeToShowSeparatelyDto(
    val fee: Double,
    val label: String,
)
