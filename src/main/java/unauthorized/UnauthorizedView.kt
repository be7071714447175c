/*
 * Callbacks the presenter drives to switch screens, flag bad username or password input, and show
 * the account name.
 */
package unauthorized

import errors.BaseScreen

/**
 * View of UnauthorizedPresenter: the login dialog shown when the stored user is no longer
 * accepted.
 */
interface UnauthorizedView : BaseScreen {
    fun showLoginScreen()
    fun showForgotPasswordScreen()
    fun showUsernameError()
    fun showPasswordError()
    fun showHome()
    fun showCreateAccountScreen()
    fun showAccountName(username: String)
}
