/*
 * Sends the outcome of a buy request to the matching presenter handler, one branch per Result
 * subtype. Success passes the SylaTro data on, and each error branch forwards only the fields its
 * handler takes.
 */
package se.drareto.client.android.presenter.sylatro

import app.longterm.model.SylaTro
import app.sylatro.Result

internal class SendBuyTicketAction(
    private val result: Result<SylaTro>,
    private val presenter: SylaTroExtendPresenter
) {
    operator fun invoke() {
        when (result) {
            is Result.Success -> {
                with(presenter) {
                    onBuyTicketSuccess(result.data)
                }
            }

            is Result.Error -> {
                // Only this branch calls the presenter directly rather than through with; the
                // effect is the same.
                presenter.onGenericError(result.message)
            }

            is Result.UnauthorizedError -> {
                with(presenter) {
                    onUnauthorized()
                }
            }

            is Result.BusinessAccountAccessRevokedAccessToNewError ->
                with(presenter) {
                    // Only the account's name reaches the handler, not the account object.
                    onBusinessAccountAccessRevokedAccessToNew(result.account.name)
                }

            is Result.BusinessAccountAccessRevokedNoAccessError ->
                with(presenter) {
                    onBusinessAccountAccessRevokedNoAccess()
                }

            is Result.PelreNexNotAcceptedError ->
                with(presenter) {
                    // Title and message are read from the nested data object, while the
                    // missing-method errors carry message directly.
                    onPelreNexNotAccepted(result.data.title, result.data.message)
                }

            is Result.PaymentMethodMissingError ->
                with(presenter) {
                    onPaymentMethodMissing(result.message, result.addPaymentMethodUrl)
                }

            is Result.CreditCardMissingError ->
                with(presenter) {
                    onCreditCardMissing(result.message, result.addCreditCardUrl)
                }

            is Result.BillingInfoMissingError ->
                with(presenter) {
                    onBillingInfoMissing()
                }
        }
    }
}
