/*
 * Updates the displayed cost and expected end from a reservation by setting the presenter's shared
 * lastPurchaseDate and then formatting it.
 */
package se.drareto.client.android.presenter.zoneselection

import app.longterm.model.SylaTroTimeoutAndCost

internal class ParkingZoneDetailsLongTermPresenterRefreshProbableTimeoutAction(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val reservation: SylaTroTimeoutAndCost,
    private val cost: String,
) {
    suspend fun execute() {
        presenter.lastPurchaseDate.setTime(reservation.timeoutTime)

        presenter.view?.showTotalCost(cost)

        // This formats the date set above, so those two steps must stay in this order.
        val probableTimeout: String = presenter.dateFormat.format(presenter.lastPurchaseDate)
        presenter.view?.showPeriod(probableTimeout)
        presenter.view?.hideCostLoading()
    }
}
