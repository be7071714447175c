/*
 * View contract for a change-email presenter, adding email display, email error and message calls
 * to BaseScreen.
 */
package app.emailverification

import errors.BaseScreen

interface ChangeEmailScreen: BaseScreen {

    fun showNewEmail(email: String)

    fun showEmailError(email: String)

    fun showMessage(message: String)

    override fun showProgress()
}
