/*
 * Routes a timeout-and-cost refresh result to the long-term presenter, with a separate presenter
 * call for Success data, a Failure error, or Loading.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import app.longterm.model.SylaTroTimeoutAndCost
import action.Result

internal class RefreshProbableTimeoutCoroutine(
    private val result: Result<SylaTroTimeoutAndCost>,
    private val presenter: ParkingZoneDetailsLongTermPresenter
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (result) {
            is Result.Success -> presenter.updateProbableTimeoutAndCost(result.data)
            is Result.Failure -> presenter.showTimeoutError(result.error)
            is Result.Loading -> presenter.showTimeoutLoading()
        }
    }
}
