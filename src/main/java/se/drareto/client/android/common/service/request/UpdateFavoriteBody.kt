package se.drareto.client.android.common.service.request

/**
 * The body of the request to update a favorite
 */
internal data class UpdateFavoriteBody(
    val name: String
)
