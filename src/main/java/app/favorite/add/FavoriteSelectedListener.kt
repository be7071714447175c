package app.favorite.add

import favoritemodel.Favorite

/**
 * Receives the favorite chosen or created in the add-favorite dialog.
 */
interface FavoriteSelectedListener {
    fun onSelected(favorite: Favorite)
}
