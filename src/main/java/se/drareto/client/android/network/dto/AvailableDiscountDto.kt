/*
 * Serializable description of an offered discount, with a header, general text, and a label and
 * example for a code input field, all nullable.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AvailableDiscountDto(
    val id: String?,
    val header: String?,
    val genericDescription: String?,
    val codeInputFieldLabel: String?,
    val codeInputFieldExample: String?
)
