/*
 * Handles the result of a payment-account refresh. It first marks the account type as private,
 * then retries the purchase when accounts exist. Otherwise it prompts to add an account and
 * reports failure.
 */
package se.drareto.client.android.presenter.zoneselection

import app.payment.ext.PaymentAccount
import app.task.Outcome
import errors.BaseScreen
import paymentaccount.RefreshPaymentAccountData
import app.payment.ext.UsageType
import vehicle.Vehicle

internal class ParkingZoneDetailsLongTermPresenterRefreshPaymentAccountsAction(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val refreshData: RefreshPaymentAccountData,
    private val vehicle: Vehicle,
    private val paymentAccount: PaymentAccount,
    private val timeout: Long,
) {
    suspend fun execute() {
        presenter.showPaymentAccountType(UsageType.Private)
        if (refreshData.paymentAccounts.isNotEmpty()) {
            // This uses the four-argument call with false, unlike the dialog actions'
            // three-argument purchase.
            presenter.sendPurchaseTicket(vehicle, paymentAccount, timeout, false)
        } else {
            presenter.view?.showAddPaymentAccount()
            val view = presenter.view
            // The network error appears only if the view is a BaseScreen. The prompt and the
            // haptic failure happen regardless.
            val baseScreen = view as? BaseScreen
            baseScreen?.showNetworkError()
            presenter.hapticFeedbackGenerator.onOutcome(Outcome.Failure)
        }
    }
}
