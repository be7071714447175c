/*
 * Screen contract for the first registration step: user info from a CountryConfiguration,
 * per-field errors for phone, email, password and consent, suggestions, progress states and routes
 * onward to BankID or billing. showNetworkError, hideProgress and showProgress override
 * BaseScreen.
 */
package onboarding.register

import app.countries.CountryConfiguration
import errors.BaseScreen

interface OnboardingRegisterStartView : BaseScreen {
    fun showUserInfo(configuration: CountryConfiguration)
    fun showRetry()
    override fun showNetworkError()
    fun showTermsDialog()
    fun showPasswordHint()
    fun enableNext()
    fun showPhoneNumber(phoneNumber: String)
    fun showPhoneError()
    fun showEmailError()
    fun showPasswordError()
    fun showConsentError()
    fun navigateBankId()
    fun showBillingStep()
    fun close()
    fun showRegistrationDone()
    fun showSignInButton()
    override fun hideProgress()
    override fun showProgress()
    fun clearErrors()
    fun showLoading()
    fun closeWithDefaults()
    /**
     * Unlike the billing view's showSuggestions, this one takes only the list, with no size.
     */
    fun showSuggestions(filterList: List<String>)
    fun hideKeyboard()
}
