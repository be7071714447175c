/*
 * Screen contract for Plus sign-up: loading, success, error message and closing.
 */
package app.plus

import errors.BaseScreen

interface PlusSignUpView : BaseScreen {
    fun close()

    fun showSignUpSuccess()

    fun showError(errorMessage: String)

    fun showLoading()
}
