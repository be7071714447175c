/*
 * Polls a BankID verification status for one personal number and turns each result into analytics
 * events and view updates. onStart sends the first request on the injected dispatcher. Each result
 * switches to the main dispatcher and is routed by its status, and a pending status schedules the
 * next request after pollDelayMillis. onDetach clears the view, which drops later updates and
 * keeps the next scheduled poll from being sent.
 */
package se.drareto.client.android.presenter.onboarding

import app.events2.AnalyticsTracker
import app.events2.BankIdStatusComplete
import app.events2.BankIdStatusFailedAddress
import app.events2.BankIdStatusFailedSocialSecurityNumber
import app.events2.BankIdStatusFailedStart
import app.events2.BankIdStatusPending
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onboarding.register.OnboardingRegisterBankIdLoadingView
import paymentmethod.verification.BankIDStatusResult
import paymentmethod.verification.PaymentMethodVerificationRepository
import registration.status.ApplicationStatus
import action.Result

/**
 * Starts polling the BankID status for the personal number when started and routes each status to
 * its handler.
 */
class OnboardingRegisterBankIDLoadingPresenter(
    presenterView: OnboardingRegisterBankIdLoadingView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val personalNumber: String?,
    private val bankIDRepository: PaymentMethodVerificationRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(presenterView, analyticsTracker) {
    /**
     * Separate copy of the view so onDetach can null it; every update uses a safe call and is
     * dropped once it is null.
     */
    private var view: OnboardingRegisterBankIdLoadingView? = presenterView
    /**
     * Wait before each repeat poll; with 1000, a status that stays pending three times in a row
     * causes four requests about one second apart plus network time.
     */
    private var pollDelayMillis: Long = 1000

    override fun onStart() {
        super.onStart()
        sendGetBankIDStatus()
    }

    override fun onDetach() {
        super.onDetach()
        view = null
    }

    /**
     * Complete schedules no further request, so polling ends here; analytics are flushed before
     * the dialog with the payment method URL and message is shown.
     */
    private fun handleBankIDComplete(status: BankIDStatusResult) {
        analyticsTracker.trackEvent(BankIdStatusComplete)
        analyticsTracker.flush()

        view?.showDialog(status.paymentMethodUrl, status.message)
    }

    /**
     * Keeps the screen open with progress hidden, unlike the address failure, which closes the
     * view.
     */
    private fun handleFailedSocialSecurityNumber(status: BankIDStatusResult) {
        analyticsTracker.trackEvent(BankIdStatusFailedSocialSecurityNumber)
        showErrorMessage(status.message)
        view?.hideProgress()
    }

    private fun handleFailedAddress(status: BankIDStatusResult) {
        analyticsTracker.trackEvent(BankIdStatusFailedAddress)
        showErrorMessage(status.message)
        view?.close()
    }

    private fun handleFailedStart(status: BankIDStatusResult) {
        analyticsTracker.trackEvent(BankIdStatusFailedStart)
        showErrorMessage(status.message)
        view?.hideProgress()
    }

    /**
     * The pending message goes through handleStatusMessage, so a non-empty message is shown as an
     * error and an empty one is reported as a cancelled BankID.
     */
    private fun handlePending(status: BankIDStatusResult) {
        analyticsTracker.trackEvent(BankIdStatusPending)
        handleStatusMessage(status.message)
        // Poll the status again after a delay, as long as the view is still attached
        val scope = CoroutineScope(coroutineDispatcher)
        scope.launch {
            delay(pollDelayMillis)
            withContext(Dispatchers.Main) {
                // Once the view is detached no further request is sent, so polling stops after at
                // most one more delay.
                if (view != null) {
                    sendGetBankIDStatus()
                }
            }
        }
    }

    /**
     * A status outside the five listed here shows nothing and schedules no new poll, so polling
     * stops without feedback.
     */
    private fun handleStatus(status: BankIDStatusResult) {
        when (status.status) {
            ApplicationStatus.Pending -> handlePending(status)
            ApplicationStatus.Complete -> handleBankIDComplete(status)
            ApplicationStatus.FailedToStart -> handleFailedStart(status)
            ApplicationStatus.FailedSocialSecurityNumber -> handleFailedSocialSecurityNumber(status)
            ApplicationStatus.FailedAddress -> handleFailedAddress(status)
            else -> {
                return
            }
        }
    }

    private fun sendGetBankIDStatus() {
        val scope = CoroutineScope(coroutineDispatcher)
        scope.launch {
            // A null personal number is sent as an empty string rather than skipping the request.
            val result = bankIDRepository.getStatusForBankId(personalNumber ?: "")
            // The handlers touch the view, so the result is handled on Dispatchers.Main rather
            // than on the injected dispatcher.
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> handleStatus(result.data)
                    is Result.Failure -> {
                        showErrorMessage(result.error)
                        view?.hideProgress()
                    }
                    is Result.Loading -> {
                        view?.showProgress()
                        view?.hideProgress()
                    }
                }
            }
        }
    }

    /**
     * The same view error display is used for pending messages; only an empty message takes the
     * cancellation path.
     */
    private fun handleStatusMessage(message: String) {
        if (message.isNotEmpty()) {
            view?.showErrorMessage(message)
        } else {
            view?.onBankIdCancelled()
        }
    }
}
