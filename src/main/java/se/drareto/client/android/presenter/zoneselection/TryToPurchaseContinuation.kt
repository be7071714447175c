/*
 * Callable step that continues a purchase on the given presenter, either reserving with auto pay
 * or showing zone info for manual purchase.
 */
package se.drareto.client.android.presenter.zoneselection

import parkingzone.toZoneInfo

class TryToPurchaseContinuation(
    private val autoPay: Boolean,
    private val presenter: ParkingZoneDetailsLongTermPresenter
) {
    operator fun invoke() {
        if (autoPay) {
            presenter.reserveTicketAutoPay()
        } else {
            presenter.isPurchaseInProgress = true
            presenter.view?.showZoneInfo(presenter.parkingZone.toZoneInfo())
        }
    }
}
