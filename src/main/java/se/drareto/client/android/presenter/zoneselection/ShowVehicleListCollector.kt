/*
 * Chooses the vehicle screen on the presenter's view: the vehicle list when vehicles exist,
 * otherwise the select-vehicle prompt. Nothing is shown while the view is null.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import vehicle.Vehicle

internal class ShowVehicleListCollector(
    private val vehicles: List<Vehicle>,
    private val presenter: ParkingZoneDetailsShortTermPresenter,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (vehicles.isNotEmpty()) {
            presenter.view?.showVehicleList()
        } else {
            presenter.view?.showSelectVehicle()
        }
    }
}
