/*
 * Receives the adapter's clicks: a chosen favorite, or the add row.
 */
package app.favorites2

import favorites.Favorite

interface FavoritesListener {
    fun onFavoriteSelected(favorite: Favorite)
    fun onAddClicked()
}
