/*
 * Callbacks reporting a favorite deleted by id or changed.
 */
package favorite.edit

import favorites.Favorite

interface FavoriteEditListener {
    fun onFavoriteDeleted(favoriteId: Long)
    fun onFavoriteChanged(favorite: Favorite)
}
