/*
 * Drives the welcome screen's country choice. On start it loads the default country configuration,
 * shows it, and shows that country's EULA and privacy policy links. A new selection replaces the
 * stored configuration and refreshes only the links. Confirming saves the selected country code
 * first, then closes the screen or navigates back, depending on whether the country passes the
 * feature-flag check.
 */
package se.drareto.client.android.presenter.onboarding

import account.factory.isCreateSolteTraEnabled
import app.countries.CountryConfiguration
import app.countries.CountryConfigurationProvider
import app.events2.AnalyticsTracker
import app.events2.WelcomeLogin
import app.events2.WelcomeProceed
import app.events2.WelcomeRegister
import app.events2.WelcomeStart
import featureflags.FeatureFlagStore
import app.preferences.UserPreferences
import errors.BasePresenter
import onboarding.register.OnboardingWelcomeView

class OnboardingWelcomePresenter(
    private var view: OnboardingWelcomeView?,
    private val userPreferences: UserPreferences,
    private val featureConfiguration: FeatureFlagStore,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * This is set only by onStart or setSelectedCountry, so a confirm before either one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedCountryConfiguration: CountryConfiguration

    override fun onDetach() {
        super.onDetach()
        view = null
    }

    fun onGetStartedClick() {
        // Records WelcomeLogin and moves on without reading or saving the country.
        analyticsTracker.trackEvent(WelcomeLogin)
        view?.navigateNext()
    }

    override fun onStart() {
        super.onStart()
        selectedCountryConfiguration = getDefaultCountryConfiguration()
        showCountry()
        showSelectedCountry()
    }

    private fun showSelectedCountry() {
        view?.showPageIndicator(
            selectedCountryConfiguration.eulaLinkResId,
            selectedCountryConfiguration.privacyPolicyLinkResId
        )
    }

    private fun showCountry() {
        view?.apply {
            showUserInfo(selectedCountryConfiguration)
        }
    }

    fun setSelectedCountry(countryConfiguration: CountryConfiguration) {
        selectedCountryConfiguration = countryConfiguration
        // showUserInfo is not run again, so the user-info display keeps the configuration from
        // onStart.
        showSelectedCountry()
    }

    fun onCountryConfirmed() {
            // The code is saved before navigating, so it is stored whether the flow closes or goes
            // back.
            persistCountry()
            navigateAfterWelcome()
    }


    private fun navigateAfterWelcome() {
        // WelcomeProceed is always recorded, followed by exactly one of WelcomeStart or
        // WelcomeRegister.
        analyticsTracker.trackEvent(WelcomeProceed)
        if (isSelectedCountrySupported()) {
            analyticsTracker.trackEvent(WelcomeStart)
            view?.close()
        } else {
            analyticsTracker.trackEvent(WelcomeRegister)
            view?.navigateBack()
        }
    }

    private fun persistCountry() {
        // The stored value is the country's three-letter code from country3.
        userPreferences.setCountryCode(selectedCountryConfiguration.country.country3)
    }

    private fun getDefaultCountryConfiguration() =
        currentCountryConfiguration.getConfiguration(null)

    private fun isSelectedCountrySupported() =
        selectedCountryConfiguration.isCreateSolteTraEnabled(featureConfiguration)
}
