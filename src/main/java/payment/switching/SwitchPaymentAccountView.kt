package payment.switching

import app.payment.ext.UsageType
import app.widget.ActionListener
import errors.BaseScreen

interface SwitchPaymentAccountView: BaseScreen {
    fun showSelectedAccount(usageType: UsageType)
    override fun showProgress()
    fun showError()
    /**
     * rid is a string resource id.
     */
    fun showMessage(rid: Int)
    fun showAccounts(accounts: List<UsageType>)
    fun showUnauthorizedDialog(listener: ActionListener)
}
