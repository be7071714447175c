/*
 * Body for addFavorite: the zone to save and an optional name.
 */
package se.drareto.client.android.common.service.request

data class AddFavoriteBody(
        val parkingZoneId: Long,
        val name: String?
)
