/*
 * Loads every stored favorite and maps each record to the Favorite model; an empty store gives an
 * empty list.
 */
package app.favorite

import app.favorites.FavoriteDbo
import database.Storage
import favorites.Favorite

/**
 * Reads the stored favorites without contacting the server.
 */
class GetFavoritesAction(private val favoriteStorage: Storage<FavoriteDbo, Long>) {
  suspend fun getFavorites(): List<Favorite> = favoriteStorage.getAll().map { it.toFavoriteModel() }
}
