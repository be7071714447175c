/*
 * Maps a purchase result onto the long-term presenter, with one presenter callback for each result
 * type the when lists. The vehicle, payment account and pelreNex are used only in the unauthorized
 * branch, which passes them back to the presenter. The other branches use only data carried by the
 * result, or nothing.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import app.longterm.model.SylaTro
import app.payment.ext.PaymentAccount
import vehicle.Vehicle

internal class SendPurchaseTicketCoroutine(
    private val result: sylatro.Result<SylaTro>,
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicle: Vehicle,
    private val paymentAccount: PaymentAccount,
    private val pelreNex: Long
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (result) {
            is sylatro.Result.Success -> presenter.onPurchaseSuccess(result.data)
            is sylatro.Result.GenericError -> presenter.onGenericError(result.message)
            is sylatro.Result.UnauthorizedError -> presenter.onUnauthorized(
                vehicle,
                paymentAccount,
                pelreNex
            )
            is sylatro.Result.BusinessAccountAccessRevokedAccessToNewError -> {
                // The revoked-access case that still allows new access carries an account to pass
                // on, while the no-access case below carries none.
                presenter.onBusinessAccountAccessRevokedAccessToNew(result.account)
            }
            is sylatro.Result.BusinessAccountAccessRevokedNoAccessError -> {
                presenter.onBusinessAccountAccessRevokedNoAccess()
            }
            is sylatro.Result.PelreNexNotAcceptedError -> {
                presenter.onPelreNexNotAccepted(result.data.amount, result.data.message)
            }
            is sylatro.Result.PaymentMethodMissingError -> {
                // Missing payment method and missing credit card each pass the message plus a URL
                // for adding the missing item.
                presenter.onPaymentMethodMissing(result.message, result.addPaymentMethodUrl)
            }
            is sylatro.Result.CreditCardMissingError -> {
                presenter.onCreditCardMissing(result.message, result.addCreditCardUrl)
            }
            is sylatro.Result.BillingInfoMissingError -> {
                presenter.onBillingInfoMissing()
            }
        }
    }
}
