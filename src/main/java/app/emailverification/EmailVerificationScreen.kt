/*
 * View contract for showing messages, a pending verification state, a sent-email notice and resend
 * success.
 */
package app.emailverification

import errors.BaseScreen

interface EmailVerificationScreen: BaseScreen {

    fun showMessage(message: String)

    fun showVerificationPending()

    fun showVerificationEmailSent(message: String)

    fun showResendSuccess()
}
