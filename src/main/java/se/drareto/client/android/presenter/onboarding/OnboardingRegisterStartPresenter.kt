/*
 * Drives the first registration screen. On start it loads the country configuration for the
 * current user and sets up the view from it. When the user registers, it checks the entered email,
 * phone and password, then either creates a new account or converts an existing Express account.
 * Background work runs in fresh CoroutineScopes on the injected dispatcher, and view updates are
 * switched to Dispatchers.Main. The cached countryConfiguration field is shared by the email
 * suggestions, the register click and the success handling, so those have no configuration to work
 * with until setupView or onCountryConfigurationChanged sets it.
 */
package se.drareto.client.android.presenter.onboarding

import account.AccountRepository
import capabilities.AccountType
import app.events2.AnalyticsTracker
import app.events2.RegisterFirstStepDone
import app.events2.RegisterFirstStepInvalidInput
import app.events2.RegisterFirstStepRegisterClick
import app.events2.RegisterFirstStepRegisterError
import app.events2.RegisterFirstStepShown
import app.events2.RegisterFirstStepSkip
import app.events2.RegisterLegacyError
import app.events2.RegisterLegacySuccess
import app.events2.TransitionToLegacyError
import app.events2.TransitionToLegacySuccess
import action.Result
import app.countries.CountryConfiguration
import app.countries.CountryConfigurationProvider
import errors.BasePresenter
import app.events.DidCreateAccountEvent
import app.events.EventListener
import account.factory.isCreateSolteTraEnabled
import featureflags.FeatureFlag
import featureflags.FeatureFlagStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.preferences.UserPreferences
import app.register.EmailPhoneNumberPasswordRegistration
import onboarding.register.OnboardingRegisterStartView
import onboarding.register.RegistrationRequestFactory.createRegistrationRequest
import app.signup.IdentificationMethod
import validation.EmailValidator
import validation.MinLengthValidator

/**
 * The view argument is copied into a mutable field so onStop can clear it, and loading only
 * decides which call updateLoadingState makes.
 */
class OnboardingRegisterStartPresenter(
    view: OnboardingRegisterStartView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val userPreferences: UserPreferences,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val featureConfiguration: FeatureFlagStore,
    private val loading: Boolean,
    private val broadcastService: EventListener,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    /**
     * Set to null in onStop; every view call goes through ?. so results that arrive after stop are
     * dropped without error.
     */
    private var view: OnboardingRegisterStartView? = view
    /**
     * Null until the setupView coroutine or onCountryConfigurationChanged assigns it; while null,
     * onRegisterClicked never registers, onEmailChanged offers no domains and handleSuccess
     * returns early.
     */
    private var countryConfiguration: CountryConfiguration? = null

    /**
     * When the country configuration has changed, we have to update all the views with the correct prefixes and
     * different strings if it's a BankId country
     */
    fun onCountryConfigurationChanged(countryConfiguration: CountryConfiguration) {
        updateCountryDetails(countryConfiguration)
        this.countryConfiguration = countryConfiguration
    }

    fun onEmailChanged(email: String) {
        // With no configuration or no suggestions the list is empty, and showSuggestions then
        // receives an empty list.
        val commonDomains: List<String> = countryConfiguration?.registrationSuggestions?.commonEmailDomains ?: emptyList()
        if (email.contains("@")) {
            val emailParts = email.split("@")
            if (emailParts.isNotEmpty()) {
                val first = emailParts[0]
                val emailSuggestions: List<String> = commonDomains.map {
                    "$first@$it"
                }
                view?.showSuggestions(emailSuggestions)
            } else {
                view?.hideProgress()
            }
        } else {
            // Text without any @ takes this branch and calls hideProgress instead of showing
            // suggestions.
            view?.hideProgress()
        }
    }

    fun onRegisterClicked(
        emailAddress: String,
        phoneNumber: String,
        password: String,
        newsLetterAccepted: Boolean,
    ) {
        analyticsTracker.trackEvent(RegisterFirstStepRegisterClick)
        // Validation runs before the country check, so the view is told about every bad field even
        // when no configuration has been loaded yet.
        val inputValid = validateInput(emailAddress, phoneNumber, password)
        val countryCode = countryConfiguration?.country?.country3
        if (inputValid && countryCode != null) {
            view?.showLoadingDialog()
            val parkUser = createRegistrationRequest(
                countryCode,
                emailAddress.trim(),
                phoneNumber.trim(),
                password,
                newsLetterAccepted,
            )
            // Whether to register or convert is decided again from the current user at click time,
            // not from the value read in setupView.
            registerOrTransitionAccount(parkUser)
        } else {
            analyticsTracker.trackEvent(RegisterFirstStepInvalidInput)
        }
    }

    fun onSkipClicked() {
        analyticsTracker.trackEvent(RegisterFirstStepSkip)
        view?.close()
    }

    override fun onStop() {
        super.onStop()
        // Cleared after super.onStop so coroutines still running afterwards find null and skip
        // their view calls.
        view = null
    }

    override fun onStart() {
        super.onStart()
        analyticsTracker.trackEvent(RegisterFirstStepShown)
        // Runs on every start, so the country configuration and the view state are reloaded each
        // time the screen comes back.
        setupView()
    }

    private fun setupView() {
        // Each call creates a new scope with no parent job; onStop does not cancel it, and the
        // work keeps running with only its view calls suppressed.
        val coroutineScope = CoroutineScope(coroutineDispatcher)
        coroutineScope.launch {
            val countryConfig = getCurrentCountryConfiguration()
            countryConfiguration = countryConfig
            val isTransitioningFromExpressToLegacyAccount = isTransitioningFromExpressToLegacyAccount()
            val shouldShowCountrySpinner = shouldShowCountrySpinner()
            // All three values are read on the injected dispatcher first, then the view is updated
            // once on the main thread.
            withContext(Dispatchers.Main) {
                updateView(
                    countryConfig,
                    isTransitioningFromExpressToLegacyAccount,
                    shouldShowCountrySpinner
                )
            }
        }
    }

    private fun registerAccount(parkUser: EmailPhoneNumberPasswordRegistration) {
        val coroutineScope = CoroutineScope(coroutineDispatcher)
        coroutineScope.launch {
            // New accounts go through updateAddress; the result is tracked on the background
            // dispatcher before the main-thread handling.
            val parkUserResult = accountRepository.updateAddress(parkUser)
            trackIfCreateSolteTraPossible(parkUserResult)
            withContext(Dispatchers.Main) {
                handleAccountResult(parkUserResult)
            }
        }
    }

    private fun registerOrTransitionAccount(parkUser: EmailPhoneNumberPasswordRegistration) {
        val coroutineScope = CoroutineScope(coroutineDispatcher)
        coroutineScope.launch {
            val isTransitioningFromExpressToLegacyAccount = isTransitioningFromExpressToLegacyAccount()
            // Only the branch decision runs on Main; each branch launches its own scope on the
            // injected dispatcher for the repository call.
            withContext(Dispatchers.Main) {
                if (isTransitioningFromExpressToLegacyAccount) {
                    transitionFromExpressToLegacyAccount(parkUser)
                } else {
                    registerAccount(parkUser)
                }
            }
        }
    }

    private fun transitionFromExpressToLegacyAccount(parkUser: EmailPhoneNumberPasswordRegistration) {
        val coroutineScope = CoroutineScope(coroutineDispatcher)
        coroutineScope.launch {
            // Express users are converted through updateProfile and get the TransitionToLegacy
            // events instead of the RegisterLegacy ones.
            val parkUserResult = accountRepository.updateProfile(parkUser)
            trackTransitionResult(parkUserResult)
            withContext(Dispatchers.Main) {
                handleAccountResult(parkUserResult)
            }
        }
    }

    /**
     * Loading is handled as an outcome too: it shows the message with no text and does not track
     * the register error event.
     */
    private fun handleAccountResult(accountResult: Result<Unit>) {
        when (accountResult) {
            is Result.Success -> {
                handleSuccess()
            }
            is Result.Failure -> {
                handleRegistrationError(accountResult.message)
            }
            is Result.Loading -> showErrorMessage()
        }
    }

    private fun handleSuccess() {
        // Without a cached configuration nothing follows: no event, no broadcast, and the progress
        // stays visible.
        val countryConfig = countryConfiguration ?: return
        analyticsTracker.trackEvent(RegisterFirstStepDone)
        broadcastService.onEvent(DidCreateAccountEvent)
        view?.hideProgress()
        // For BankID, retry is shown only when the BankID flag is on, and otherwise the screen
        // closes with defaults. NameAndAddress always closes. Any other method leaves the screen
        // open with progress hidden.
        when (countryConfig.countryRegistrationConfiguration) {
            IdentificationMethod.BankID -> {
                if (featureConfiguration.isEnabled(FeatureFlag.BankID)) {
                    view?.showRetry()
                } else {
                    view?.closeWithDefaults()
                }
            }
            IdentificationMethod.NameAndAddress -> {
                view?.closeWithDefaults()
            }
            else -> {
                // Nothing to do here
            }
        }
    }

    /**
     * The message may be null and is passed on unchanged.
     */
    private fun handleRegistrationError(error: String?) {
        analyticsTracker.trackEvent(RegisterFirstStepRegisterError)
        showErrorMessage(error)
    }

    private fun updateBillingStep(
        countryConfig: CountryConfiguration,
        shouldShowCountrySpinner: Boolean,
    ) {
        // The spinner flag picks between showing user info plus the network error and showing the
        // billing step.
        if (shouldShowCountrySpinner) {
            view?.showUserInfo(countryConfig)
            view?.showNetworkError()
        } else {
            view?.showBillingStep()
        }
    }

    private fun updatePhoneError(countryConfig: CountryConfiguration) {
        if (countryConfig.isNewsletterEnabled) {
            view?.showPhoneError()
        } else {
            view?.clearErrors()
        }
    }

    private fun updateConsentError(isTransitioningFromExpressToLegacyAccount: Boolean) {
        if (isTransitioningFromExpressToLegacyAccount) {
            view?.showTermsDialog()
        } else {
            view?.showConsentError()
        }
    }

    private fun updateLoadingState() {
        if (loading) {
            view?.showProgress()
        } else {
            view?.showEmailError()
        }
    }

    private fun updateIdentificationError(countryConfig: CountryConfiguration) {
        when (countryConfig.countryRegistrationConfiguration) {
            IdentificationMethod.BankID -> view?.navigateBankId()
            IdentificationMethod.NameAndAddress -> view?.showPasswordError()
            else -> {}
        }
    }

    private fun updateSignInButton(isTransitioningFromExpressToLegacyAccount: Boolean) {
        if (isTransitioningFromExpressToLegacyAccount) {
            view?.showSignInButton()
        } else {
            view?.showLoading()
        }
    }

    /**
     * The calls run in a fixed order. updateCountryDetails is the same step
     * onCountryConfigurationChanged uses, so a configuration loaded here and one chosen later lead
     * to the same country-specific view calls.
     */
    private fun updateView(
        countryConfig: CountryConfiguration,
        isTransitioningFromExpressToLegacyAccount: Boolean,
        shouldShowCountrySpinner: Boolean,
    ) {
        updateSignInButton(isTransitioningFromExpressToLegacyAccount)
        updateBillingStep(countryConfig, shouldShowCountrySpinner)
        updateCountryDetails(countryConfig)
        updateConsentError(isTransitioningFromExpressToLegacyAccount)
        updateLoadingState()
        notifyRegistrationDone()
    }

    private fun updateCountryDetails(countryConfig: CountryConfiguration) {
        updateIdentificationError(countryConfig)
        updatePhoneError(countryConfig)
        // The prefix from the configuration is handed to the view without changes.
        view?.showPhoneNumber(countryConfig.phonePrefix)
    }

    private fun notifyRegistrationDone() {
        view?.showRegistrationDone()
    }

    private suspend fun shouldShowCountrySpinner(): Boolean {
        val isLoggedIn = accountRepository.isLoggedIn()
        val doNotGiveUserCountryChoice = userPreferences.getSavedUsername() != null
        // The spinner shows only when no user is logged in and no username is saved. A logged-in
        // user or a saved name each hides it.
        return !isLoggedIn && !doNotGiveUserCountryChoice
    }

    /**
     * Reloads the user and the country configuration just to check the flag, so each new
     * registration makes extra repository calls; when the check is false nothing is tracked.
     */
    private suspend fun trackIfCreateSolteTraPossible(parkUserResult: Result<Unit>) {
        if (isCreateSolteTraEnabled()) {
            // Loading is counted the same as Failure for analytics.
            when (parkUserResult) {
                is Result.Success -> {
                    analyticsTracker.trackEvent(RegisterLegacySuccess)
                }
                is Result.Failure -> {
                    analyticsTracker.trackEvent(RegisterLegacyError)
                }
                is Result.Loading -> {
                    analyticsTracker.trackEvent(RegisterLegacyError)
                }
            }
        }
    }

    private fun trackTransitionResult(parkUserResult: Result<Unit>) {
        when (parkUserResult) {
            is Result.Success -> {
                analyticsTracker.trackEvent(TransitionToLegacySuccess)
            }
            is Result.Failure -> {
                analyticsTracker.trackEvent(TransitionToLegacyError)
            }
            is Result.Loading -> {
                analyticsTracker.trackEvent(TransitionToLegacyError)
            }
        }
    }

    /**
     * The user can be null, as the check in isTransitioningFromExpressToLegacyAccount shows, yet
     * the return type is non-null, so the provider yields a configuration even without a user.
     */
    private suspend fun getCurrentCountryConfiguration(): CountryConfiguration {
        val user = accountRepository.getCurrentUser()
        return currentCountryConfiguration.getConfiguration(user)
    }

    private suspend fun isCreateSolteTraEnabled(): Boolean {
        val countryConfig = getCurrentCountryConfiguration()
        return countryConfig.isCreateSolteTraEnabled(featureConfiguration)
    }

    private suspend fun isTransitioningFromExpressToLegacyAccount(): Boolean {
        val user = accountRepository.getCurrentUser()
        // No user, or any account type other than Express, means a new registration.
        return user != null && user.accountType == AccountType.Express
    }

    // Every field is checked so that the view gets notified of each invalid input
    private fun validateInput(email: String, phone: String, password: String): Boolean {
        var validInput = true
        // Each failing check makes its own view call and none returns early. For a bad email and a
        // bad password, both enableNext and showPasswordHint run and the method returns false.
        if (!EmailValidator().isValid(email)) {
            view?.enableNext()
            validInput = false
        }
        // The phone is checked with MinLengthValidator(7) and the password with
        // MinLengthValidator(8), each against the untrimmed input.
        if (!MinLengthValidator(7).isValid(phone)) {
            view?.hideKeyboard()
            validInput = false
        }
        if (!MinLengthValidator(8).isValid(password)) {
            view?.showPasswordHint()
            validInput = false
        }
        return validInput
    }
}
