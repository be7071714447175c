/*
 * Serializable title, description and option list; none has a default, so decoding requires all
 * three.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeeZoneChoiceDto(
    val title: String,
    val description: String,
    val options: List<FeeZoneChoiceOptionDto>
)
