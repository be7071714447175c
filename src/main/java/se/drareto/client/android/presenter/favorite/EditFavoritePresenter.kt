/*
 * Loads, renames and deletes one stored favorite for an edit screen, identified by the numeric id
 * given at construction. onShow fetches the favorite and fills the screen. Save and delete first
 * show a loading dialog, then call the repository on the injected dispatcher. Each then switches
 * to Dispatchers.Main, where it either reports the outcome and closes the screen or shows the
 * exception. The view is nulled in onDestroy, so later screen calls through it do nothing.
 */
package se.drareto.client.android.presenter.favorite

import app.events2.AnalyticsTracker
import app.favorite.FavoriteRepository
import errors.BasePresenter
import favorite.EditFavoriteScreen
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import favorites.Favorite
import favorites.FavoriteId
import action.Result

class EditFavoritePresenter(
    view: EditFavoriteScreen,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val favoriteId: Long,
    private val favoriteRepository: FavoriteRepository,
    analyticsTracker: AnalyticsTracker,
) : BasePresenter(
    screen = view,
    analyticsTracker
) {

    /**
     * Kept apart from the base class's screen so onDestroy can clear it; every use is a safe call.
     */
    private var view: EditFavoriteScreen? = view

    fun dismissView() {
        view?.close()
    }

    fun onDeleteFavoriteClick() {
        view?.showLoadingDialog()

        // Each click starts its own scope, not tied to onDestroy. The repository runs on the
        // injected dispatcher, and the result is applied on Main because it touches the view.
        CoroutineScope(coroutineDispatcher).launch {
            val result = favoriteRepository.deleteFavorite(
                id = FavoriteId(favoriteId)
            )

            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> onFavoriteDeleted(favoriteId)
                    is Result.Failure -> showErrorMessage(result.exception)
                    is Result.Loading -> open()
                }
            }
        }
    }

    fun onSaveFavoriteClick(favoriteName: String) {
        view?.showLoadingDialog()

        CoroutineScope(coroutineDispatcher).launch {

            // Passes the raw Long id here, unlike delete and get, which wrap it in FavoriteId.
            val result = favoriteRepository.updateFavorite(
                id = favoriteId,
                name = favoriteName,
            )

            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> onFavoriteSaved(result.value)
                    is Result.Failure -> showErrorMessage(result.exception)
                    is Result.Loading -> open()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        view = null
    }

    override fun onShow() {
        super.onShow()

        CoroutineScope(coroutineDispatcher).launch {
            val favorite = favoriteRepository.getFavorite(id = FavoriteId(favoriteId))

            withContext(Dispatchers.Main) {
                // A null result from the repository leaves the screen as it was.
                favorite?.let {
                    showFavorite(it)
                }
            }
        }
    }

    private fun onFavoriteDeleted(favoriteId: Long) {
        view?.hideProgress()
        view?.showFavoriteId(favoriteId = favoriteId)
        view?.close()
    }

    private fun onFavoriteSaved(favorite: Favorite) {
        view?.hideProgress()
        view?.showFavorite(favorite = favorite)
        view?.close()
    }

    private fun showFavorite(favorite: Favorite) {
        view?.showName(favorite.name)
        view?.showProgress()
        view?.showTitle(favorite.parkingZone.name)
        view?.showWarning(favorite.parkingZone.formattedAddress)

        // Chooses the screen state from zoneCode: a non-empty code is shown as an error message,
        // while an empty string calls showNothing.
        val errorMessage = favorite.parkingZone.zoneCode
        if (errorMessage.isNotEmpty()) {
            view?.showErrorMessage(errorMessage)
        } else {
            view?.showNothing()
        }
    }
}
