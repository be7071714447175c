/*
 * View contract for the favorites list: shows zone and recent lists, toggles the empty state, and
 * removes one favorite by id.
 */
package favorite

import errors.BaseScreen
import favorites.Favorite
import zone.Zone

interface FavoritesScreen : BaseScreen {
    fun showFavorites(
        zoneSuggestions: List<Zone>,
        recentZoneSuggestions: List<Favorite>
    )

    fun showEmpty()
    fun hideEmpty()
    fun removeFavorite(favoriteId: Long)
}
