/*
 * Screen contract for a combined sign-up or opt-out flow: loading, messages, success, error,
 * close.
 */
package app.plus

import errors.BaseScreen

interface PlusSignUpOrOptOutView : BaseScreen {
    fun showLoading()

    fun showError(errorMessage: String)

    fun close()

    fun showOptOutSuccess()

    fun showMessage(message: String)
}
