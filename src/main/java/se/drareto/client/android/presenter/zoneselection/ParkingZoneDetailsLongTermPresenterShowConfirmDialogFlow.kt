/*
 * Starts the confirmation step. It formats the reservation's total for display, stores the raw
 * total on the presenter, then runs the confirm dialog action on the main dispatcher.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.longterm.model.SylaTroTimeoutAndCost
import vehicle.Vehicle

internal class ParkingZoneDetailsLongTermPresenterShowConfirmDialogFlow(
    private val reservation: SylaTroTimeoutAndCost,
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicle: Vehicle,
) {
    suspend fun execute() {
        val price: Double = reservation.totalCost
        val cost: String = presenter.getTotalCostString(price)

        presenter.totalCost = price

        // withContext suspends until the dialog action finishes. Only this view work moves to
        // Main.
        withContext(Dispatchers.Main) {
            ParkingZoneDetailsLongTermPresenterShowConfirmDialogAction(
                reservation = reservation,
                presenter = presenter,
                vehicle = vehicle,
                cost = cost,
            ).execute()
        }
    }
}
