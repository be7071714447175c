/*
 * Serializable personalization data where only the name is nullable, alongside color and model id.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CarPersonalizationDto(
    val name: String?,
    val color: String,
    val modelId: Int,
)
