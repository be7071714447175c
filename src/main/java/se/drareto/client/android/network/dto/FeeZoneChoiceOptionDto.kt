/*
 * Serializable option with title and description; feeZone is nullable, so an option may carry no
 * fee zone.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeeZoneChoiceOptionDto(
    val title: String,
    val description: String,
    val feeZone: FeeZoneDto?
)
