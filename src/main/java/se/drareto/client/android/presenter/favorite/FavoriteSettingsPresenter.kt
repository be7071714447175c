/*
 * Shows a screen's favorites by loading them from the repository on the injected dispatcher and
 * handing the list to the view on the main thread. Attaching the view, change notifications and
 * explicit reloads all run that same load, while clicks go straight to the view. Detaching clears
 * the held view reference, so a load that finishes afterwards reaches no view.
 */
package se.drareto.client.android.presenter.favorite

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.events2.AnalyticsTracker
import app.favorite.FavoriteRepository
import errors.BasePresenter
import favorite.FavoriteSettingsScreen
import favorites.Favorite

class FavoriteSettingsPresenter (
    view: FavoriteSettingsScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val favoriteRepository: FavoriteRepository,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private var _view: FavoriteSettingsScreen? = view

    fun onAddFavoriteClicked() {
        _view?.showSettings()
    }

    fun onFavoritesChanged() {
        refreshFavorites()
    }

    fun onFavoriteSelected(favorite: Favorite) {
        _view?.showFavorite(favorite)
    }

    fun reloadFavorites() {
        refreshFavorites()
    }

    override fun attachView() {
        super.attachView()
        refreshFavorites()
    }

    override fun detachView() {
        super.detachView()
        _view = null
    }

    /**
     * Each call launches in a new scope that is not cancelled on detach, so overlapping refreshes
     * each deliver a list and the view ends with whichever finishes last.
     */
    private fun refreshFavorites() {
        CoroutineScope(coroutineDispatcher).launch {
            val favorites = favoriteRepository.getFavorites()
            // Move to main thread
            withContext(Dispatchers.Main) {
                _view?.showFavorites(favorites)
            }
        }
    }
}
