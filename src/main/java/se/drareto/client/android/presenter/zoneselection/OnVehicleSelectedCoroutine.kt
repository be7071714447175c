/*
 * Handles a vehicle choice for the long-term presenter: the vehicle is stored as pending first,
 * then a portable zone with a vehicle whose isOverSizeLimit is false gets the max-height warning,
 * and every other case requests timeout and cost.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import vehicle.Vehicle

internal class OnVehicleSelectedCoroutine(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicle: Vehicle
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        presenter.pendingVehicle = vehicle
        if (presenter.parkingZone.isPortable() && vehicle.isOverSizeLimit.not()) {
            presenter.view?.showPortableParkingZoneMaxHeightWarning(vehicle)
        } else {
            presenter.sendCalculateTimeoutAndCost(vehicle)
        }
    }
}
