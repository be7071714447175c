/*
 * Serializable reply body whose only content is metadata; an absent key decodes to null.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.MetadataDto

@Serializable
data class OkResponse(
    val metadata: MetadataDto? = null
)
