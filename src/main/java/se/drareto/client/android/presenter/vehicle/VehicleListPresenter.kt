/*
 * Loads stored vehicles in the background, drops excluded ids and hands the result to the screen
 * on the main dispatcher, either as a flat list or as two sections headed by the most recently
 * used vehicle. Attaching starts the first load, and reload and retry repeat it. Add and edit
 * first check the login state in the background, then open the next screen or show a
 * login-required dialog. Detaching clears the held view, so results that arrive later are dropped.
 */
package se.drareto.client.android.presenter.vehicle

import account.AccountRepository
import app.events2.AnalyticsTracker
import app.events2.CarAdded
import app.vehicle.latest.LatestVehicleStore
import app.vehicle.presenter.VehicleListScreen
import app.vehicle.presenter.VehicleListSection
import errors.BasePresenter
import errors.DialogCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repo.vehicle.VehicleRepository
import vehicle.Vehicle
import vehicle.VehicleId

class VehicleListPresenter(
    view: VehicleListScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val vehicleRepository: VehicleRepository,
    private val accountRepository: AccountRepository,
    private val vehiclePreferences: LatestVehicleStore,
    private val excludedVehicleIds: List<VehicleId>,
    private val hideLatestUsed: Boolean,
    private val allVehiclesHeader: String,
    private val latestUsedHeader: String,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker), DialogCallback {

    /**
     * Shadows the view given to the base class so that it can be set to null on detach. Every view
     * call goes through a safe call, so late results do nothing.
     */
    private var view: VehicleListScreen? = view

    override fun onAttach() {
        super.onAttach()
        refreshVehicles()
    }

    override fun onDetach() {
        super.onDetach()
        view = null
    }

    /**
     * Returns null when the stored latest id matches no vehicle in the list, including one already
     * removed as excluded.
     */
    private fun findSelectedVehicle(vehicles: List<Vehicle>): Vehicle? {
        val selectedId = vehiclePreferences.getLatestVehicle()
        return vehicles.find { it.id == selectedId }
    }

    private fun hasEnoughVehicles(vehicles: List<Vehicle>): Boolean {
        return vehicles.size >= 3
    }

    private fun isLatestUsedEnabled(): Boolean {
        return vehiclePreferences.hasLatestVehicle()
    }

    /**
     * A missing selected vehicle counts as not excluded.
     */
    private fun isSelectedVehicleExcluded(vehicles: List<Vehicle>): Boolean {
        val selectedVehicle = findSelectedVehicle(vehicles) ?: return false
        return excludedVehicleIds.contains(selectedVehicle.id)
    }

    /**
     * With three vehicles, a stored latest id matching one of them and hideLatestUsed false, this
     * is true. With two vehicles it is false.
     */
    private fun shouldShowLatestUsed(vehicles: List<Vehicle>): Boolean {
        return !hideLatestUsed && hasEnoughVehicles(vehicles) && isLatestUsedEnabled() &&
                !isSelectedVehicleExcluded(vehicles)
    }

    private fun buildSections(
        vehicles: List<Vehicle>,
        latestUsed: Vehicle
    ): List<VehicleListSection> {
        return listOf(
            VehicleListSection(latestUsedHeader, listOf(latestUsed)),
            VehicleListSection(allVehiclesHeader, vehicles)
        )
    }

    private fun showVehicles(vehicles: List<Vehicle>) {
        val selected = findSelectedVehicle(vehicles)
        // The null check gives buildSections a non-null vehicle. That vehicle also stays in the
        // full list of the second section.
        if (shouldShowLatestUsed(vehicles) && selected != null) {
            view?.showSections(buildSections(vehicles, selected))
        } else {
            view?.showVehicles(vehicles)
        }
    }

    private fun refreshVehicles() {
        // Each call opens a new scope, so overlapping reloads are not cancelled and whichever
        // finishes last renders.
        CoroutineScope(coroutineDispatcher).launch {
            val vehicles = vehicleRepository.getVehiclesFromStorage()
                .filter { !excludedVehicleIds.contains(it.id) }

            withContext(Dispatchers.Main) {
                showVehicles(vehicles)
            }
        }
    }

    fun onAddVehicle() {
        CoroutineScope(coroutineDispatcher).launch {
            val isLoggedIn = accountRepository.isLoggedIn()

            withContext(Dispatchers.Main) {
                view?.let { view ->
                    when {
                        isLoggedIn -> view.showEmptyState()
                        else -> view.showLoginRequiredDialog()
                    }
                }
            }
        }
    }

    fun onEditVehicle(vehicle: Vehicle) {
        CoroutineScope(coroutineDispatcher).launch {
            val isLoggedIn = accountRepository.isLoggedIn()

            withContext(Dispatchers.Main) {
                view?.let { view ->
                    when {
                        isLoggedIn -> view.showVehicleSelection(vehicle)
                        else -> view.showLoginRequiredDialog()
                    }
                }
            }
        }
    }

    fun onReload() {
        refreshVehicles()
    }

    fun onRetry() {
        // Unlike onReload, this records a CarAdded event before reloading.
        analyticsTracker.trackEvent(CarAdded)
        refreshVehicles()
    }
}
