/*
 * Hides progress, then writes the reservation's timeout into the presenter's shared
 * lastPurchaseDate. It then opens the vehicle confirmation dialog with that formatted date and the
 * cost.
 */
package se.drareto.client.android.presenter.zoneselection

import errors.BaseScreen
import app.longterm.model.SylaTroTimeoutAndCost
import vehicle.Vehicle

internal class ParkingZoneDetailsLongTermPresenterShowConfirmDialogAction(
    private val reservation: SylaTroTimeoutAndCost,
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicle: Vehicle,
    private val cost: String,
) {
    suspend fun execute() {
        (presenter.view as? BaseScreen)?.hideProgress()

        // This overwrites the date object that other actions also read.
        presenter.lastPurchaseDate.setTime(reservation.timeoutTime)
        val probableTimeout: String = presenter.dateFormat.format(presenter.lastPurchaseDate)
        presenter.showVehicleConfirmDialog(vehicle, probableTimeout, cost)
    }
}
