/*
 * Looks up one favorite in local storage by id and maps the row to a domain model, giving null
 * when storage has no row.
 */
package app.favorite

import action.BaseAction
import app.favorites.FavoriteDbo
import favorites.Favorite
import favorites.FavoriteId
import database.Storage

class GetFavoriteAction(private val favoriteStorage: Storage<FavoriteDbo, Long>) :
  BaseAction<Favorite>() {
  suspend fun getFavorite(id: FavoriteId): Favorite? {
    return favoriteStorage.get(id.id)?.toFavoriteModel()
  }
}
