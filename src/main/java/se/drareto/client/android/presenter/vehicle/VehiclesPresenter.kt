/*
 * Relays screen actions to the attached view: reload, refresh and reloadVehicles each show the
 * empty state, showEmptyState hides loading, and selectVehicle shows the chosen vehicle.
 */
package se.drareto.client.android.presenter.vehicle

import app.vehicle.presenter.VehiclesScreen
import errors.BasePresenter
import app.events2.AnalyticsTracker
import vehicle.Vehicle

class VehiclesPresenter(
    view: VehiclesScreen,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Nullable copy of the view that detachView clears, so every later call does nothing.
     */
    private var view: VehiclesScreen? = view

    override fun detachView() {
        super.detachView()
        this.view = null
    }

    fun reload() {
        view?.showEmptyState()
    }

    fun refresh() {
        view?.showEmptyState()
    }

    fun showEmptyState() {
        view?.hideLoading()
    }

    fun selectVehicle(vehicle: Vehicle) {
        view?.showVehicle(vehicle)
    }

    fun reloadVehicles() {
        view?.showEmptyState()
    }
}
