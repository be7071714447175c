package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.LinkDto
import se.drareto.client.android.network.dto.ReceiptDto

/**
 * The link with rel "next" points at the following page.
 */
@Serializable
data class GetReceiptsResponse(
    val purchases: List<ReceiptDto>?,
    val links: List<LinkDto>?,
)
