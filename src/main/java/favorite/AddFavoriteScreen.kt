/*
 * View contract that an add-favorite presenter drives. It renders the favorite, title and
 * messages, shows saved, progress and loading states, and closes the screen.
 */
package favorite

import errors.BaseScreen
import favorites.Favorite

interface AddFavoriteScreen : BaseScreen {
    fun showFavorite(favorite: Favorite)
    fun close()
    fun showErrorMessage(message: String)
    fun showWarning(message: String)
    fun showTitle(title: String)
    fun showSaved()
    fun showNothing()
    override fun showProgress()
    override fun hideProgress()
    fun showLoading()
    fun clearErrors()
}
