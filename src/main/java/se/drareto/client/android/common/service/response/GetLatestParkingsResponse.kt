/*
 * Holds a page of completed parkings and its links, both nullable, with metadata passed to
 * OkResponse.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.CompletedParking
import se.drareto.client.android.common.model.Link
import se.drareto.client.android.common.model.Metadata

class GetLatestParkingsResponse(metadata: Metadata?,
                                val parkings: List<CompletedParking>?,
                                val links: List<Link>?) : OkResponse(metadata) {

    /**
     * Returns the first link flagged as next. It returns null when links is null or when no link
     * is flagged.
     */
    fun nextLink(): Link? = links?.firstOrNull { it.isNext }
}
