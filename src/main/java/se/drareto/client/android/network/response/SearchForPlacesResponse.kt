/*
 * Wraps the list of place search results from a search reply, decoded by kotlinx.serialization.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.PlaceSearchResultDto

@Serializable
data class SearchForPlacesResponse(
    val places: List<PlaceSearchResultDto>,
)
