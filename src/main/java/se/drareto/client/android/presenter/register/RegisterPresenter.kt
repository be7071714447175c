/*
 * Drives the registration form. When shown, it tracks the start and preselects a country. Either
 * register click shows progress, builds a request, sends it through the account repository on the
 * injected dispatcher and handles the result on the main thread. The plain flow and the
 * social-security-number flow share one result handler, which routes success, failure and
 * cancellation to different view outcomes. Detach nulls the view field, so view calls made through
 * it afterwards do nothing.
 */
package se.drareto.client.android.presenter.register

import gd.BasePresenter
import ic.RegisterRequest
import ic.SocialRegisterRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.RegisterRequestFactory
import me.RegisterView
import oc.Country
import oc.DefaultCountryConfiguration
import s8.AnalyticsTracker
import we.ApiResult
import xe.AccountRepository
import xe.RegisterResponse

class RegisterPresenter(
    private var view: RegisterView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val countryCode: String?,
    private val accountRepository: AccountRepository,
    private val defaultCountryConfiguration: DefaultCountryConfiguration,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun detach() {
        view = null
    }

    override fun onShow() {
        super.onShow()

        analyticsTracker.trackRegisterStart()

        val country = resolveCountry()
        view?.setCountry(country)
    }

    /**
     * Prefers the constructor's country code over the configured default. For example, a null code
     * yields defaultCountry().
     */
    private fun resolveCountry(): Country {
        if (countryCode != null) {
            return Country.from(countryCode)
        }
        return defaultCountryConfiguration.defaultCountry()
    }

    fun onCountryChanged(countryCode: String) {
        // The change is only tracked and the new code is not stored, so registration uses whatever
        // code the click handler receives.
        analyticsTracker.trackCountryChanged(countryCode)
    }

    fun onRegisterClick(
        countryCode: String,
        emailAddress: String,
        phoneNumber: String,
        password: String,
        firstName: String,
        lastName: String,
        streetAddress: String,
        zipCode: String,
        city: String,
        addressCountryCode: String,
        acceptTermsAndConditions: Boolean,
        signupForNewsletter: Boolean,
    ) {
        view?.showProgress()

        // Email and phone are trimmed of surrounding whitespace, while the password, names and
        // address pass through unchanged.
        val registerRequest: RegisterRequest = RegisterRequestFactory.createRegisterRequest(
            countryCode,
            emailAddress.trim(),
            phoneNumber.trim(),
            password,
            firstName,
            lastName,
            streetAddress,
            zipCode,
            city,
            addressCountryCode,
            acceptTermsAndConditions,
            signupForNewsletter,
        )
        // A new scope is created for each click, so repeated clicks start independent requests.
        CoroutineScope(coroutineDispatcher).launch {
            val result =
                accountRepository.register(registerRequest = registerRequest)

            // Handling switches to the main thread because it calls into the view.
            withContext(Dispatchers.Main) {
                handleResult(result)
            }
        }
    }

    fun onRegisterWithSsnClick(
        countryCode: String,
        emailAddress: String,
        phoneNumber: String,
        password: String,
        socialSecurityNumber: String,
        acceptTermsAndConditions: Boolean,
        signupForNewsletter: Boolean
    ) {
        view?.showProgress()

        val registerRequest: SocialRegisterRequest = RegisterRequestFactory.createSocialRegisterRequest(
            countryCode,
            emailAddress.trim(),
            phoneNumber.trim(),
            password,
            socialSecurityNumber,
            acceptTermsAndConditions,
            signupForNewsletter,
        )
        CoroutineScope(coroutineDispatcher).launch {
            val result =
                accountRepository.registerWithSsn(registerRequest = registerRequest)

            withContext(Dispatchers.Main) {
                handleResult(result)
            }
        }
    }

    /**
     * Failure passes its value to showError, while Cancelled falls back to the generic error.
     */
    private fun handleResult(result: ApiResult<RegisterResponse>) {
        when (result) {
            is ApiResult.Success ->
                handleSuccess(result.value)

            is ApiResult.Failure ->
                showError(result.value)

            is ApiResult.Cancelled ->
                showGenericError()
        }
    }

    private fun handleSuccess(result: RegisterResponse) {
        // Progress is hidden before either branch below runs.
        view?.hideProgress()

        analyticsTracker.trackRegisterSuccess()

        val redirectUrl = result.redirectUrl
        // A success with a redirect URL tracks a social redirect and opens that URL. A success
        // without one is reported through showServerError with the response's error code and
        // message.
        if (redirectUrl != null) {
            analyticsTracker.trackSocialRedirect()

            view?.openRedirect(redirectUrl)
        } else {
            view?.showServerError(result.errorCode, result.errorMessage)
        }
    }
}
