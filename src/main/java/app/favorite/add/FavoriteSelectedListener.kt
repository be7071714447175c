/*
 * Callback through which AddFavoriteFragment hands a Favorite to its caller.
 */
package app.favorite.add

import favorites.Favorite

interface FavoriteSelectedListener {
    fun onSelected(favorite: Favorite)
}
