/*
 * Handles the continue tap on a screen shown when onboarding registration is not complete. Off the
 * main thread it asks the account repository whether the account is registered and loads the
 * country configuration for the current user. It then switches to the main dispatcher to pick a
 * view action from the result and the country's identification method. The view is nullable and
 * cleared on detach, so a result that arrives after detaching does nothing.
 */
package se.drareto.client.android.presenter.onboarding

import app.countries.CountryConfiguration
import app.countries.CountryConfigurationProvider
import app.events2.AnalyticsTracker
import featureflags.FeatureFlag
import featureflags.FeatureFlagStore
import app.signup.IdentificationMethod
import account.AccountRepository
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onboarding.register.OnboardingRegisterNotCompletedView

class OnboardingRegisterNotCompletedPresenter(
    private var view: OnboardingRegisterNotCompletedView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val featureConfiguration: FeatureFlagStore,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    fun onContinueClick() {
        // A new scope is made on each tap, so repeated taps each start their own lookup and each
        // reach handleResult.
        CoroutineScope(coroutineDispatcher).launch {
            // Not registered sends the view back; registered goes on to the identification-method
            // check.
            val accountRegistered = accountRepository.isRegistered()
            val user = accountRepository.getCurrentUser()
            val countryConfiguration = currentCountryConfiguration.getConfiguration(user)
            // View calls must run on the main thread, so only this step leaves the injected
            // dispatcher.
            withContext(Dispatchers.Main) { handleResult(accountRegistered, countryConfiguration) }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the view turns any later navigateBack, showRetry or close into a no-op through
        // the safe calls.
        view = null
    }

    private fun handleResult(
        accountRegistered: Boolean,
        countryConfiguration: CountryConfiguration
    ) {
        if (!accountRegistered) {
            view?.navigateBack()
        } else {
            handleMethodType(countryConfiguration)
        }
    }

    private fun handleMethodType(countryConfiguration: CountryConfiguration) {
        // BankID leads to a retry only while its feature flag is on, and any method other than the
        // two listed leaves the view unchanged.
        when (countryConfiguration.countryRegistrationConfiguration) {
            IdentificationMethod.BankID -> {
                if (featureConfiguration.isEnabled(FeatureFlag.BankID)) {
                    view?.showRetry()
                } else {
                    view?.close()
                }
            }
            IdentificationMethod.NameAndAddress -> {
                view?.close()
            }
            else -> {
                // ignore
            }
        }
    }
}
