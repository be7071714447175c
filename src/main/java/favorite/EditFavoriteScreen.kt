/*
 * View contract for editing a favorite: the presenter pushes the favorite with its id and name,
 * messages and progress, and asks the screen to close.
 */
package favorite

import errors.BaseScreen
import favorites.Favorite

interface EditFavoriteScreen : BaseScreen {
    fun showFavorite(favorite: Favorite)
    fun showFavoriteId(favoriteId: Long)
    fun close()
    fun showErrorMessage(message: String)
    fun showWarning(message: String)
    fun showTitle(title: String)
    fun showNothing()
    override fun showProgress()
    fun showName(name: String)
}
