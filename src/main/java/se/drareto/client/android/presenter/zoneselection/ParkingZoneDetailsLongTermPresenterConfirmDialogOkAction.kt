/*
 * Purchases a ticket for the stored vehicle and timeout using the presenter's selected payment
 * account. It keeps no state of its own.
 */
package se.drareto.client.android.presenter.zoneselection

import app.payment.ext.PaymentAccount
import vehicle.Vehicle

internal class ParkingZoneDetailsLongTermPresenterConfirmDialogOkAction(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicle: Vehicle,
    private val timeout: Long,
) {
    suspend fun execute() {
        // A null account is forwarded as it is.
        val defaultPaymentAccount: PaymentAccount? = presenter.getSelectedPaymentAccount()
        presenter.sendPurchaseTicket(vehicle, defaultPaymentAccount, timeout)
    }
}
