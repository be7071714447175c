/*
 * Screen contract with three commands: close the dialog, report completion, and open the login
 * sheet.
 */
package express

import errors.BaseScreen

/**
 * The dialog that asks an express user to confirm logging in to an existing account.
 */
interface ConfirmLoginFromExpressView : BaseScreen {
    fun dismiss()
    fun onFinished()
    fun showLoginSheet()
}
