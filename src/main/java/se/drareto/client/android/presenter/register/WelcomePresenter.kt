/*
 * Routes welcome-screen clicks to login, registration or finishing. Only the continue click is
 * tracked, and once detach nulls the view no click reaches the screen.
 */
package se.drareto.client.android.presenter.register

import gd.BasePresenter
import me.WelcomeView
import s8.AnalyticsTracker

class WelcomePresenter(
    private var view: WelcomeView?,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun detach() {
        view = null
    }

    fun onLoginClick() {
        view?.openLogin()
    }

    fun onRegisterClick() {
        view?.openRegister()
    }

    fun onContinueClick() {
        analyticsTracker.trackWelcomeContinueClick()

        view?.finish()
    }
}
