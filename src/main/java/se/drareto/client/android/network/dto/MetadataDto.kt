/*
 * Metadata carried by several responses; it holds only a nullable display message.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MetadataDto(
    val displayMessage: String?
)
