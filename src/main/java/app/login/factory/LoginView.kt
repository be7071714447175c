/*
 * View contract for the login-required flow, covering gating, registration, error, version-warning
 * and home-navigation callbacks.
 */
package app.login.factory

import errors.BaseScreen

interface LoginView : BaseScreen {
    fun navigateToRegistration()

    fun showRegisterScreen()

    fun hideLoginRequired()

    fun showParkingError()

    fun showLoginRequired()

    fun navigateToHome()

    fun showVersionWarning()

    fun showContent()
}
