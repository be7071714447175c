package app.login.factory

import errors.BaseScreen

/**
 * Screen for the login-required flow, covering progress, errors and navigation.
 */
interface LoginView : BaseScreen {
    fun showProgress()

    fun showRegisterScreen()

    fun hideProgress()

    fun showParkingError()

    fun showLoginRequired()

    fun navigateToHome()

    fun showVersionWarning()

    fun showNetworkError()

    fun closeScreen()
}
