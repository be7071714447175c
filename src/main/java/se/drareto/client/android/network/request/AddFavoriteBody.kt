/*
 * Serializable body holding a parking zone id and nullable name.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class AddFavoriteBody(
    val parkingZoneId: Long,
    val name: String?
)
