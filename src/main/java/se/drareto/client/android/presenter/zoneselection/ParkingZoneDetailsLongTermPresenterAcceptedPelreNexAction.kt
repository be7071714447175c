/*
 * Sends a ticket purchase for the stored vehicle and timeout. It charges whichever payment account
 * the presenter currently has selected.
 */
package se.drareto.client.android.presenter.zoneselection

import app.payment.ext.PaymentAccount
import vehicle.Vehicle

internal class ParkingZoneDetailsLongTermPresenterAcceptedPelreNexAction(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicle: Vehicle,
    private val timeout: Long,
) {
    suspend fun execute() {
        // This may be null, and it is passed on unchanged.
        val defaultPaymentAccount: PaymentAccount? = presenter.getSelectedPaymentAccount()
        presenter.sendPurchaseTicket(vehicle, defaultPaymentAccount, timeout)
    }
}
