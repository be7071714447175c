/*
 * Presenter that decides whether a LoginView shows its login-required state. The decision combines
 * a country-configuration check against the feature flag store with the isLoggedIn flag fixed at
 * construction. attachView applies that decision to the view, and onContinueClick uses it to
 * choose the next step. Because isLoggedIn never changes, only the configuration and flags can
 * change the outcome between calls.
 */
package se.drareto.client.android.presenter.login

import account.factory.isCreateSolteTraEnabled
import app.events2.LoginRequiredRegister
import app.events2.AnalyticsTracker
import app.countries.CountryConfigurationProvider
import errors.BasePresenter
import featureflags.FeatureFlagStore
import app.login.factory.LoginView

class LoginRequiredPresenter(
    view: LoginView?,
    private val isLoggedIn: Boolean,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val featureConfiguration: FeatureFlagStore,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {
    private var view: LoginView? = view

    override fun detachView() {
        super.detachView()
        this.view = null
    }

    override fun attachView() {
        super.attachView()

        // Re-evaluated on every attach, so a change in configuration or flags shows up the next
        // time the view attaches.
        updateView()
    }

    fun onCancelClick() {
        view?.showNetworkError()
        view?.showContent()
    }

    fun onContinueClick() {
        // The event is tracked before the decision, whichever branch follows.
        analyticsTracker.trackEvent(LoginRequiredRegister)
        updateLoginRequirement()
        view?.showContent()
    }

    private fun updateView() {
        if (shouldRequireLogin()) {
            view?.showParkingError()
            view?.showLoginRequired()
        } else {
            view?.showRegisterScreen()
            view?.hideLoginRequired()
        }
        // Runs after either branch, once the view state has been set.
        view?.navigateToHome()
    }

    /**
     * Both parts must be true; for example, with the feature enabled but isLoggedIn false, the
     * result is false and the register path is taken.
     */
    private fun shouldRequireLogin() = isFeatureEnabled() && isLoggedIn

    private fun isFeatureEnabled() =
        currentCountryConfiguration.getConfiguration(null).isCreateSolteTraEnabled(featureConfiguration)

    private fun updateLoginRequirement() {
        if (shouldRequireLogin()) {
            view?.showVersionWarning()
        } else {
            view?.navigateToRegistration()
        }
    }
}
