/*
 * Loads a parking zone for display when the screen is shown, and saves it as a named favorite when
 * the user asks. Each repository call runs in a fresh CoroutineScope on the injected dispatcher,
 * and its result is handed to the view on Dispatchers.Main. The favorite flag comes from the
 * loaded zone and is later passed to the login-required dialog, so it stays false until onShow has
 * received a zone. The view reference is cleared in onDestroy, and every view call is null-safe.
 */
package se.drareto.client.android.presenter.favorite

import account.AccountRepository
import app.events2.AnalyticsTracker
import app.favorite.FavoriteRepository
import app.parkingzone2.ParkingZoneRepository
import app.parkingzone2.ParkingZoneResult
import app.util2.isNotNullOrEmpty
import zone.Zone
import action.Result
import errors.BasePresenter
import favorite.AddFavoriteScreen
import kotlinx.coroutines.CoroutineDispatcher
import zone.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import favorites.Favorite

class AddFavoritePresenter(
        view: AddFavoriteScreen?,
        private val coroutineDispatcher: CoroutineDispatcher,
        private val zoneId: ZoneId,
        private val accountRepository: AccountRepository,
        private val zoneRepository: ParkingZoneRepository,
        private val favoriteRepository: FavoriteRepository,
        analyticsTracker: AnalyticsTracker) :
        BasePresenter(view, analyticsTracker) {

    /**
     * Holds isAvailable of the last zone loaded by showFavorite; stays false until a Success
     * result arrives.
     */
    private var favorite = false
    /**
     * Kept as its own var so onDestroy can null it while coroutines may still be running.
     */
    private var view: AddFavoriteScreen? = view

    fun onAddFavoriteClick(name: String) {
        view?.hideProgress()
        view?.clearErrors()
        // The scope is created per call and not stored, so nothing here cancels it; a result
        // arriving after onDestroy meets a null view.
        CoroutineScope(coroutineDispatcher).launch {
            // The favorite is saved only when isLoggedIn() returns true; otherwise the dialog
            // is dismissed and a login prompt is shown instead.
            if (accountRepository.isLoggedIn()) {
                val result = favoriteRepository.addFavorite(zoneId, name)
                withContext(Dispatchers.Main) {
                    if (result is Result.Success) {
                        showAddResult(result.data)
                    } else if (result is Result.Failure) {
                        showErrorMessage(result.exception)
                    } else if (result is Result.Loading) {
                        open()
                    }
                }
            } else {
                // These view calls switch to Dispatchers.Main, like the result branches.
                withContext(Dispatchers.Main) {
                    view?.dismissDialogs()
                    view?.showLoginRequiredDialog(favorite)
                }
            }
        }

    }

    /**
     * Back and cancel both just close the view.
     */
    fun onBackClick() {
        view?.close()
    }

    fun onCancelClick() {
        view?.close()
    }

    override fun onDestroy() {
        // The base class is told first, then the view is released.
        super.onDestroy()
        view = null
    }

    override fun onShow() {
        super.onShow()
        view?.showLoading()
        CoroutineScope(coroutineDispatcher).launch {
            // Each ParkingZoneResult kind below maps to one handler; a result of any other kind
            // changes nothing on screen.
            val result = zoneRepository.getParkingZone(zoneId.value)
            withContext(Dispatchers.Main) {
                if (result is ParkingZoneResult.Success) {
                    showFavorite(result.data)
                } else if (result is ParkingZoneResult.Error) {
                    onNameEntered(result.message)
                } else if (result is ParkingZoneResult.UnauthorizedError) {
                    openZoneSelection()
                } else if (result is ParkingZoneResult.ZoneNotFoundError) {
                    onDismissClick()
                }
            }
        }
    }

    private fun showAddResult(addedFavorite: Favorite) {
        view?.dismissDialogs()
        view?.showFavorite(addedFavorite)
        view?.close()
    }

    /**
     * Example: a message "Timeout" becomes showError("Timeout"), while null or "" falls back to
     * showNetworkError().
     */
    private fun onNameEntered(name: String?) {
        view?.clearErrors()
        if (name.isNotNullOrEmpty()) {
            view?.showError(name)
        } else {
            view?.showNetworkError()
        }
    }

    private fun showFavorite(zone: Zone) {
        view?.clearErrors()
        view?.showProgress()
        view?.showTitle(zone.name)
        view?.showWarning(zone.formattedAddress)
        // An empty zoneCode leads to showNothing instead of showErrorMessage.
        if (zone.zoneCode.isNotEmpty()) {
            view?.showErrorMessage(zone.zoneCode)
        } else {
            view?.showNothing()
        }
        favorite = zone.isAvailable
    }

    private fun openZoneSelection() {
        view?.clearErrors()
        view?.attachPresenter(this)
    }

    private fun onDismissClick() {
        view?.clearErrors()
        view?.showSaved()
    }
}
