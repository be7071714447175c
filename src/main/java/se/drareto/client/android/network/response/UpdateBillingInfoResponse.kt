/*
 * Holds the decoded reply to a billing update, and each of its fields may be null.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.LinkDto
import se.drareto.client.android.network.dto.MetadataDto

@Serializable
data class UpdateBillingInfoResponse(
    val metadata: MetadataDto?,
    val welcomeMessage: String?,
    val links: List<LinkDto>?,
)
