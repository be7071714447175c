/*
 * Drives the favorites screen. It loads the stored favorites and the active parkings on the
 * injected dispatcher, drops zones that are already favorites, and hands both lists to the screen
 * on the main thread. Clicking a discontinued favorite deletes it and then reloads. The screen may
 * be null, and every screen call uses a safe call, so with no screen UI updates do nothing. Two
 * flags decide whether a reload shows progress and whether resuming logs a view event.
 */
package se.drareto.client.android.presenter.favorite

import errors.BasePresenter
import app.events2.AnalyticsTracker
import app.events2.ViewFavorites
import app.events2.ZoneFromFavorite
import app.events2.ZoneFromRecent
import favorite.FavoritesScreen
import favorites.Favorite
import app.favorite.FavoriteRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zone.Zone
import action.Result
import app.parkingzone2.ParkingZoneRepository

class FavoritesPresenter(
        private var screen: FavoritesScreen?,
        private val coroutineDispatcher: CoroutineDispatcher,
        private val showProgress: Boolean,
        private val trackOnResume: Boolean,
        private val zoneRepository: ParkingZoneRepository,
        private val favoriteRepository: FavoriteRepository,
        private val analyticsTracker: AnalyticsTracker
) : BasePresenter(screen, analyticsTracker) {

    fun onAddClicked() {
        screen?.hideEmpty()
    }

    fun refresh() {
        refreshData()
    }

    fun onFavoriteClicked(favorite: Favorite) {
        // A discontinued favorite is deleted through the repository. Any other favorite only logs
        // an analytics event and passes its zone id to the screen.
        if (favorite.discontinued) {
            deleteFavoriteAndNotifyUser(favorite)
        } else {
            analyticsTracker.trackEvent(ZoneFromFavorite)
            screen?.removeFavorite(favorite.parkingZone.id.value)
        }
    }

    fun onZoneClicked(zone: Zone) {
        analyticsTracker.trackEvent(ZoneFromRecent)
        screen?.removeFavorite(zone.id.value)
    }

    override fun onResume() {
        super.onResume()
        if (trackOnResume) {
            analyticsTracker.trackEvent(ViewFavorites)
        }
        // Each resume reloads both lists, whatever the tracking flag is.
        refreshData()
    }

    private fun deleteFavoriteAndNotifyUser(favorite: Favorite) {
        screen?.showProgress()

        // The delete runs on the injected dispatcher. Its result is handled on Main because every
        // branch touches the screen.
        CoroutineScope(coroutineDispatcher).launch {
            val result = favoriteRepository.deleteFavorite(favorite.id)

            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Failure -> showErrorMessage(result.exception)
                    is Result.Success -> hideProgressAndRefresh()
                    is Result.Loading -> open()
                }
            }
        }
    }

    /**
     * A linear scan that matches on zone id value. With zones A and B and one favorite for B, it
     * returns true only for B, so the filter keeps just A.
     */
    private fun containsZone(zone: Zone, favorites: List<Favorite>): Boolean {
        for (favorite in favorites) {
            if (favorite.parkingZone.id.value == zone.id.value) {
                return true
            }
        }
        return false
    }

    private fun hideProgressAndRefresh() {
        screen?.hideProgress()
        screen?.showEmpty()
        refreshData()
    }

    private fun refreshData() {
        if (showProgress) {
            screen?.showProgress()
        }
        // The two repository reads run one after the other inside one coroutine, and filtering
        // happens before switching to Main.
        CoroutineScope(coroutineDispatcher).launch {
            val favorites = favoriteRepository.getFavorites()
            val zones = zoneRepository.getActiveParkings()
            // Only zones that are not already among the favorites
            val filtered = zones.filter { zone -> !containsZone(zone, favorites) }

            withContext(Dispatchers.Main) {
                // Progress is hidden under the same flag that showed it.
                if (showProgress) {
                    screen?.hideProgress()
                }
                screen?.showFavorites(filtered, favorites)
            }
        }
    }
}
