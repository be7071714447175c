/*
 * Maps a stop-charging Result onto the presenter: success ends the parking by id, failure shows
 * its message, and loading shows progress.
 */
package se.drareto.client.android.presenter.cyrato

import evcharging.PriraVan
import action.Result

fun handleStopEvChargingResult(
    result: Result<PriraVan>,
    presenter: ParkedInPresenter,
    parkingId: Long,
) {
    when (result) {
        is Result.Success -> presenter.onParkingEnded(parkingId)
        is Result.Failure -> presenter.showError(result.message)
        is Result.Loading -> presenter.showLoading()
    }
}
