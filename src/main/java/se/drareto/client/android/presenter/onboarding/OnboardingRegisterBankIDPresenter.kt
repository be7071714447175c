/*
 * Drives the BankID start screen: initiating asks the repository to start an invoice
 * payment-method authentication on the injected dispatcher, then on the main dispatcher hands the
 * auto-start token and authentication id to the view. The other public methods only record an
 * analytics event and move the view to a closed, waiting or error state. onDetach clears the view
 * so that a result arriving later is dropped.
 */
package se.drareto.client.android.presenter.onboarding

import app.events2.AnalyticsTracker
import app.events2.BankIdBackFromBankIdApp
import app.events2.BankIdNotInstalled
import app.events2.BankIdStartBankIdApp
import app.events2.BankIdUserDoesNotHaveIt
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onboarding.register.OnboardingRegisterBankIdView
import paymentmethod.verification.AuthenticationStep
import paymentmethod.verification.BankIDInitiateResult
import paymentmethod.verification.PaymentMethodVerificationRepository
import action.Result

class OnboardingRegisterBankIDPresenter(
    presenterView: OnboardingRegisterBankIdView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val bankIDRepository: PaymentMethodVerificationRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(presenterView, analyticsTracker) {
    private var view: OnboardingRegisterBankIdView? = presenterView

    private fun sendInitiateBankId() {
        // Progress is shown before the coroutine starts, so it is visible for the whole request.
        view?.showProgress()

        val scope = CoroutineScope(coroutineDispatcher)
        scope.launch {
            val result = bankIDRepository.initiateBankId(AuthenticationStep.AuthenticatePaymentMethodInvoice)
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> onInitiateSuccess(result.data)
                    is Result.Failure -> {
                        showErrorMessage(result.error)
                    }
                    is Result.Loading -> view?.showProgress()
                }
            }
        }
    }

    /**
     * Success counts as starting the BankID app for analytics; the token and the authentication id
     * reach the view together in one showMessage call.
     */
    private fun onInitiateSuccess(result: BankIDInitiateResult) {
        analyticsTracker.trackEvent(BankIdStartBankIdApp)
        view?.hideProgress()
        view?.showMessage(result.autoStartToken, result.authenticationId)
    }

    fun initiateBankId() {
        sendInitiateBankId()
    }

    fun onUserDoesNotHaveBankId() {
        analyticsTracker.trackEvent(BankIdUserDoesNotHaveIt)
        view?.close()
    }

    override fun onDetach() {
        super.onDetach()
        this.view = null
    }

    fun onBankIdNotInstalled() {
        analyticsTracker.trackEvent(BankIdNotInstalled)
        view?.showBankIdWaiting()
    }

    /**
     * Only same-device mode reacts here, and a null status message leaves the screen unchanged
     * with no event tracked.
     */
    fun onBackFromBankIdApp(statusMessage: String?, isSameDeviceMode: Boolean) {
        if (!isSameDeviceMode) {
            return
        }

        if (statusMessage != null) {
            analyticsTracker.trackEvent(BankIdBackFromBankIdApp)
            view?.showBankIdError(statusMessage)
        }
    }
}
