/*
 * Declares the screen callbacks an authorization presenter drives: progress, errors, warnings,
 * success, retry, messages, a title and closing.
 */
package app.authorization

import errors.BaseScreen

interface AuthorizationScreen : BaseScreen {
    override fun showProgress()
    fun showErrorMessage(message: String?)
    override fun hideProgress()
    fun showEmailError(message: String)
    fun showSuccess()
    fun showRetryButton()
    fun showMessage(message: String)
    fun showWarning(message: String?)
    fun showTitle(title: String?)
    fun showCloseButton()
}
