/*
 * Shows the accounts, selects the step for selectedAccount, then dismisses the dialog.
 */
package se.drareto.client.android.presenter.sylatro

import app.payment.ext.UsageType

internal class ShowAccountsAction(
    private val presenter: SylaTroExtendPresenter,
    private val accounts: List<UsageType>
) {
    fun invoke() {
        with(presenter) {
            view?.showParkingZones(accounts)
            // indexOf returns -1 when selectedAccount is absent, and showStep receives that -1 as
            // is.
            view?.showStep(accounts.indexOf(selectedAccount))
            view?.dismissDialog()
        }
    }
}
