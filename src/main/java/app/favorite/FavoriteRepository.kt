/*
 * Favorites contract: add, update and delete return a Result, while the two reads return a plain
 * list or a nullable favorite.
 */
package app.favorite

import action.Result
import favorites.Favorite
import favorites.FavoriteId
import zone.ZoneId

interface FavoriteRepository {
  suspend fun addFavorite(id: ZoneId, name: String): Result<Favorite>
  suspend fun updateFavorite(id: Long, name: String?): Result<Favorite>
  suspend fun getFavorites(): List<Favorite>
  suspend fun deleteFavorite(id: FavoriteId): Result<Unit>
  suspend fun getFavorite(id: FavoriteId): Favorite?
}
