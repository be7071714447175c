/*
 * Shows the vehicle list by ids when any vehicles exist, otherwise the no-vehicle state. Emptiness
 * is judged by vehicles, not vehicleIds, and both calls are skipped when no view is attached.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import vehicle.Vehicle
import vehicle.VehicleId

internal class ShowVehicleListCoroutine(
    private val vehicles: List<Vehicle>,
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicleIds: List<VehicleId>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        if (vehicles.isNotEmpty()) {
            presenter.view?.showVehicleList(vehicleIds)
        } else {
            presenter.view?.showNoVehicle()
        }
    }
}
