/*
 * Drives PayPal setup in two asynchronous rounds: start and onStartSetup fetch a token through
 * fetchUser, and onNonceReceived sends the nonce to fetchPaymentMethodsByType. Each round runs on
 * the injected dispatcher, switches to Dispatchers.Main, and routes Success, Failure or Loading to
 * a success or failure handler. Success saves PayPal as the payment method and broadcasts
 * DirectPaymentMethodDidChangeEvent. Both outcomes hide progress and track analytics. The view is
 * cleared on detach, so later view calls do nothing.
 */
package se.drareto.client.android.presenter.directpayment.paypal

import app.events2.AnalyticsTracker
import app.events2.PaypalSetupError
import app.events2.PaypalSetupShown
import app.events2.PaypalSetupSuccess
import errors.BasePresenter
import app.events.DidCompleteCreateAccountFlowEvent
import app.events.DirectPaymentMethodDidChangeEvent
import app.events.EventListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.directpayment3.PaymentMethodType
import app.callbacks2.ScreenListener
import directpayment.PaymentRepository
import action.Result
import payment.method.storage.PaymentMethodStorage

class SetupPayPalPresenter(
    view: ScreenListener?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val useVault: Boolean,
    private val directPaymentRepository: PaymentRepository,
    private val directPaymentPreferences: PaymentMethodStorage,
    private val broadcastService: EventListener,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    private var view: ScreenListener? = view

    override fun detach() {
        super.detach()

        view = null
    }

    override fun start() {
        super.start()

        view?.onBackPressed()

        fetchAccessToken()

        analyticsTracker.trackEvent(PaypalSetupShown)
    }

    private fun fetchAccessToken() {
        view?.showProgress()

        // A new scope is made for each call and is not cancelled here, so the fetch keeps running
        // after detach and its result reaches only a null view.
        CoroutineScope(coroutineDispatcher).launch {
            val accessTokenResponse = directPaymentRepository.fetchUser()

            withContext(Dispatchers.Main) {
                // A Loading result is treated as a failure with a null message.
                when (accessTokenResponse) {
                    is Result.Success -> onAccessTokenReceived(accessTokenResponse.data.value)
                    is Result.Failure -> onAccessTokenError(accessTokenResponse.error)
                    is Result.Loading -> onAccessTokenError(null)
                }
            }
        }
    }

    /**
     * Shared failure path for the token fetch, where a null error comes from a Loading result.
     */
    private fun onAccessTokenError(error: String?) {
        showErrorMessage(error)
        onSetupFailed()
    }

    private fun onAccessTokenReceived(accessToken: String) {
        view?.showMessage(accessToken)
    }

    private fun onNonceError(error: String?) {
        showErrorMessage(error)
        onSetupFailed()
    }

    private fun onSetupSucceeded() {
        view?.hideProgress()
        view?.onConnected()
        view?.onDisconnected()
        view?.onLoadingStarted()
        view?.showSetupInstructions()

        // These two steps do not use the view, so they still run if the presenter was detached
        // while the request was in flight.
        directPaymentPreferences.save(PaymentMethodType.PayPal)
        broadcastService.onEvent(DirectPaymentMethodDidChangeEvent)

        analyticsTracker.trackEvent(PaypalSetupSuccess)
    }

    private fun onSetupFailed() {
        view?.hideProgress()
        view?.onRefresh()
        view?.onClick()
        view?.onLoadingFinished()
        view?.showStatusText()

        analyticsTracker.trackEvent(PaypalSetupError)
    }

    fun onBackClicked() {
        view?.onCancel()
    }

    fun onSaveCardChanged(save: Boolean) {
        if (save) {
            broadcastService.onEvent(DidCompleteCreateAccountFlowEvent)
        }

        view?.onCancel()
    }

    fun onRetryClicked() {
        onSetupFailed()
    }

    fun onStartSetup() {
        view?.onConnected()
        view?.onDisconnected()
        view?.onBackPressed()
        view?.onRetry()

        fetchAccessToken()
    }

    /**
     * The progress shown here stays until onSetupSucceeded or onSetupFailed hides it on the main
     * thread.
     */
    fun onNonceReceived(nonce: String) {
        view?.onConnected()
        view?.onDisconnected()
        view?.onRetry()
        view?.onBackPressed()
        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {
            val nonceResponse = directPaymentRepository.fetchPaymentMethodsByType(nonce)

            withContext(Dispatchers.Main) {
                when (nonceResponse) {
                    is Result.Success -> onSetupSucceeded()
                    is Result.Failure -> onNonceError(nonceResponse.error)
                    is Result.Loading -> onNonceError(null)
                }
            }
        }
    }

    /**
     * useVault is fixed at construction and picks onDismiss or clearError, and onCancel follows in
     * both cases.
     */
    fun onContinueClicked() {
        if (useVault) {
            view?.onDismiss()
        } else {
            view?.clearError()
        }

        view?.onCancel()
    }
}
