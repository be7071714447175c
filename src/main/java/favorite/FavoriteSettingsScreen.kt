/*
 * View contract for favorite settings: shows one favorite, a list of favorites, or the settings
 * themselves.
 */
package favorite

import errors.BaseScreen
import favorites.Favorite

interface FavoriteSettingsScreen : BaseScreen {
    fun showFavorite(favorite: Favorite)
    fun showSettings()
    fun showFavorites(favorites: List<Favorite>)
}
