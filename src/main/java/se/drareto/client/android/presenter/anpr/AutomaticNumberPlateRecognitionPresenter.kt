/*
 * Drives a screen that lists the user's vehicles and lets each one switch automatic number plate
 * recognition on or off. A toggle either deactivates the vehicle or checks the current user's
 * capability before activating it. Repository work runs on the injected dispatcher, and results
 * switch to Dispatchers.Main before the view is touched. Most outcomes end in a vehicle reload,
 * which shows an empty list when the user is logged out. The view is cleared in onStop, so every
 * view call in this class is null-safe.
 */
package se.drareto.client.android.presenter.anpr

import account.AccountRepository
import anpr.AutomaticNumberPlateRecognitionScreen
import app.events2.AnalyticsTracker
import capabilities.Feature
import action.Result
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repo.vehicle.VehicleRepository
import vehicle.Vehicle
import vehicle.VehicleMapper

class AutomaticNumberPlateRecognitionPresenter(
        private var view: AutomaticNumberPlateRecognitionScreen?,
        private val coroutineDispatcher: CoroutineDispatcher,
        private val accountRepository: AccountRepository,
        private val vehicleRepository: VehicleRepository,
        analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    fun reload() {
        refreshVehicles(false)
    }

    /**
     * The choice rests on the vehicle's current flag: an activated vehicle is deactivated,
     * otherwise activation is attempted.
     */
    fun toggleVehicle(vehicle: Vehicle) {
        if (vehicle.automaticNumberPlateRecognitionActivated) {
            deactivateVehicle(vehicle)
        } else {
            activateVehicleIfHasCapability(vehicle)
        }
    }

    private fun deactivateVehicle(vehicle: Vehicle) {
        view?.showProgress()
        // Each call launches in a fresh scope built on the injected dispatcher, not one bound to
        // the presenter's lifecycle.
        CoroutineScope(coroutineDispatcher).launch {
            val deactivateVehicleResult = vehicleRepository.deactivateVehicle(vehicle.id.id)

            withContext(Dispatchers.Main) {
                // The else branch covers Result subtypes other than Success and Failure; it
                // dismisses dialogs and reloads.
                when (deactivateVehicleResult) {
                    is Result.Failure -> showError(deactivateVehicleResult.message)
                    is Result.Success -> refreshAfterDeactivation()
                    else -> clearAndRefresh()
                }
            }
        }
    }

    private fun activateVehicleIfHasCapability(vehicle: Vehicle) {
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            withContext(Dispatchers.Main) {
                // A null user ends the toggle here with no reload; no progress was shown on this
                // path.
                if (user != null) {
                    if (user.capabilities.hasCapability(Feature.AutomaticNumberPlateRecognition)) {
                        activateVehicle(vehicle)
                    } else {
                        // Without the capability, the activation request is never sent, and a
                        // quiet reload sends the current vehicles to the view again.
                        view?.showFeatureUnavailableDialog()
                        refreshVehicles(false)
                    }
                }
            }
        }
    }

    private fun activateVehicle(vehicle: Vehicle) {
        view?.showProgress()
        CoroutineScope(coroutineDispatcher).launch {
            val activateVehicleResult = vehicleRepository.activateVehicle(vehicle.id.id)

            withContext(Dispatchers.Main) {
                when (activateVehicleResult) {
                    is Result.Failure -> showError(activateVehicleResult.message)
                    is Result.Success -> refreshAfterActivation()
                    else -> clearAndRefresh()
                }
            }
        }
    }

    /**
     * Reloads with a spinner after the message, so the list is fetched again after a failed
     * change.
     */
    private fun showError(message: String?) {
        showErrorMessage(message)
        refreshVehicles()
    }

    private fun clearAndRefresh() {
        view?.dismissDialogs()
        refreshVehicles()
    }

    private fun refreshAfterActivation() {
        refreshVehicles()
    }

    private fun refreshAfterDeactivation() {
        refreshVehicles()
    }

    private fun showVehicles(vehicles: List<Vehicle>) {
        view?.hideProgress()
        // The with block brings VehicleMapper's sortVehicles extension into scope.
        view?.showVehicles(with(VehicleMapper) { vehicles.sortVehicles() })
    }

    /**
     * When manual is true, a spinner is shown for the whole reload; when it is false, any spinner
     * is hidden first. After a manual reload, the spinner is hidden only on the logged-out path or
     * inside showVehicles on success.
     */
    private fun refreshVehicles(manual: Boolean = true) {
        if (manual) view?.showProgress() else view?.hideProgress()
        CoroutineScope(coroutineDispatcher).launch {

            val isLoggedIn = accountRepository.isLoggedIn()

            if (isLoggedIn.not()) {
                withContext(Dispatchers.Main) {
                    // Both branches hide progress, so a logged-out user always ends with no
                    // spinner and an empty list.
                    if (manual) view?.hideProgress() else view?.hideProgress()
                    view?.showVehicles(emptyList())
                }
                // Returning here skips the API call entirely.
                return@launch
            }

            val getVehiclesFromApiResult = vehicleRepository.getVehiclesFromApi()

            withContext(Dispatchers.Main) {
                // Only a non-manual reload hides progress here; for a manual one, showVehicles
                // hides it on success.
                if (!manual) view?.hideProgress()
                when (getVehiclesFromApiResult) {
                    is Result.Success -> showVehicles(getVehiclesFromApiResult.data)
                    is Result.Failure -> showErrorMessage(getVehiclesFromApiResult.message)
                    else -> view?.dismissDialogs()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start reloads without showing a spinner.
        refreshVehicles(false)
    }

    override fun onStop() {
        super.onStop()
        // After this, coroutines that finish later make no view calls from this class.
        view = null
    }
}
