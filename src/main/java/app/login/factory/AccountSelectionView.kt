/*
 * Screen contract for choosing an account: error, loading, dialog, success and navigation
 * callbacks, plus an account list.
 */
package app.login.factory

import errors.BaseScreen

interface AccountSelectionView : BaseScreen {
    fun showEmailError()
    fun showPasswordError()
    fun showLoading()
    fun showSelectionDialog()
    fun showLoginSuccess()
    fun navigateToSignup()
    fun closeScreen()
    fun showAccounts(accounts: List<String>)
}
