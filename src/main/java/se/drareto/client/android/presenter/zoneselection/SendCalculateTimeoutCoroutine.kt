/*
 * Handles the timeout-and-cost calculation for a chosen vehicle: Success opens the confirm dialog
 * with the result data, Failure shows the error, and Loading reports loading for that vehicle.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import app.longterm.model.SylaTroTimeoutAndCost
import action.Result
import vehicle.Vehicle

internal class SendCalculateTimeoutCoroutine(
    private val result: Result<SylaTroTimeoutAndCost>,
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicle: Vehicle
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (result) {
            is Result.Success -> presenter.showConfirmDialog(result.data, vehicle)
            is Result.Failure -> presenter.showCalculateTimeoutError(result.error)
            is Result.Loading -> presenter.showCalculateTimeoutLoading(vehicle)
        }
    }
}
