/*
 * Serializable record of one saved favorite parking zone, encoded under a fixed serial name
 * instead of its package path.
 */
package favorites

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.favorite.Favorite")
data class Favorite(
    val id: FavoriteId,
    val name: String,
    val parkingZone: FavoriteParkingZone,
    val discontinued: Boolean,
)
