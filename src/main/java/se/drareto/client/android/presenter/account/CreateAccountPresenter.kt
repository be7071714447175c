/*
 * Drives the create-account screen in two phases. On start it applies two flag-gated view steps,
 * then fetches the auth token off the main thread and shows it as the title. Only if that succeeds
 * does it fetch the direct payment methods, which set one view option per method type. When the
 * user picks a method, account details are fetched; on success, account-created events are
 * broadcast and the choice is tracked, and for every type except PayPal it is saved before the
 * flow is marked complete. Each background call runs on coroutineDispatcher and switches to
 * Dispatchers.Main before touching the nullable view.
 */
package se.drareto.client.android.presenter.account

import account.AccountRepository
import account.factory.CreateAccountView
import app.directpayment3.GetDirectPaymentMethodsResult
import app.directpayment3.PaymentMethodType
import app.directpayment3.getHasNoPaymentMethods
import app.directpayment3.hasPaymentMethodType
import app.events.DidCompleteCreateAccountFlowEvent
import app.events.DidCreateAccountEvent
import app.events.EventListener
import app.events2.AnalyticsTracker
import app.events2.DialogDismissed
import app.events2.ExpressGooglePay
import app.events2.ExpressPayPalEvent
import app.events2.ExpressPaymentCardEvent
import app.events2.ExpressSwishEvent
import app.events2.LegacyAccountEvent
import directpayment.PaymentRepository
import errors.BasePresenter
import featureflags.FeatureFlag
import featureflags.FeatureFlagStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payment.method.storage.PaymentMethodStorage
import action.Result

/**
 * view is a var so onDestroy can null it, and every view call goes through ?., so results that
 * arrive after destroy do nothing to the screen.
 */
class CreateAccountPresenter(
    private var view: CreateAccountView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val directPaymentRepository: PaymentRepository,
    private val directPaymentPreferences: PaymentMethodStorage,
    private val broadcastService: EventListener,
    private val featureConfiguration: FeatureFlagStore,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

        // --------------------------------------------------------------------------------------------------------------
        // region Direct Payment
        // --------------------------------------------------------------------------------------------------------------

        private fun getDirectPaymentMethods() {
            view?.showProgress()

            // The repository call runs on the injected dispatcher, and
            // withContext(Dispatchers.Main) hands the result back, so view methods are only called
            // on the main thread.
            CoroutineScope(coroutineDispatcher).launch {
                val result = directPaymentRepository.fetchPaymentMethodsInfo()
                withContext(Dispatchers.Main) {
                    handlePaymentMethodsResult(result)
                }
            }
        }

        /**
         * Start of the onStart chain: the auth token result decides whether payment methods are
         * fetched at all.
         */
        private fun getSolteTraFeeDescriptionAndDirectPaymentMethods() {
            view?.showProgress()

            CoroutineScope(coroutineDispatcher).launch {
                val result = accountRepository.getAuthToken()
                withContext(Dispatchers.Main) {
                    handleAccountFeeResult(result)
                }
            }
        }

        /**
         * Runs on the main thread only after account details load successfully. It broadcasts
         * DidCreateAccountEvent for every type and flushes the tracker before recording the
         * type-specific event, then branches on the type.
         */
        private fun onPaymentMethodChosen(paymentMethodType: PaymentMethodType) {
            broadcastService.onEvent(DidCreateAccountEvent)
            analyticsTracker.flush()
            trackPaymentMethod(paymentMethodType)
            view?.hideProgress()

            when (paymentMethodType) {
                // PayPal only shows create progress: its type is not saved here and
                // DidCompleteCreateAccountFlowEvent is not sent.
                PaymentMethodType.PayPal -> {
                    view?.showCreateProgress()
                }
                else -> {
                    // Every type other than PayPal is persisted, and the flow is reported
                    // complete.
                    directPaymentPreferences.save(paymentMethodType)
                    broadcastService.onEvent(DidCompleteCreateAccountFlowEvent)
                }
            }

            // Reached for every type, PayPal included.
            view?.showCreateDone()
        }

        /**
         * The token value is what gets passed on as the account fee title. Loading is treated like
         * a failure without a message.
         */
        private fun handleAccountFeeResult(result: Result<String>) {
            when (result) {
                is Result.Success -> showAccountFee(result.value)
                is Result.Failure -> showError(result.message)
                is Result.Loading -> showError(null)
            }
        }

        /**
         * Payment methods are fetched only after the title is set, so a failed token request never
         * triggers that fetch.
         */
        private fun showAccountFee(accountFee: String) {
            view?.showCreateTitle(accountFee)
            getDirectPaymentMethods()
        }

        /**
         * Shared by all three requests: a non-null message is shown as is, and a null one falls
         * back to the retry option. For example, a Failure with message "timeout" shows "timeout",
         * while Loading or a Failure with a null message shows retry.
         */
        private fun showError(message: String?) {
            if (message != null) {
                view?.showCreateMessage(message)
            } else {
                view?.showCreateRetry()
            }
        }

        private fun handlePaymentMethodsResult(result: Result<GetDirectPaymentMethodsResult>) {
            when (result) {
                is Result.Success -> showPaymentMethods(result.value)
                is Result.Failure -> showError(result.message)
                is Result.Loading -> showError(null)
            }
        }

        private fun showPaymentMethods(result: GetDirectPaymentMethodsResult) {
            view?.hideLoading()

            // An empty result clears the form and returns early, so none of the four option
            // toggles below run.
            if (result.getHasNoPaymentMethods()) {
                view?.clearCreateForm()
                return
            }

            // Show or hide the option for each payment method
            if (result.hasPaymentMethodType(PaymentMethodType.GooglePay))
                view?.showCreateTerms()
            else
                view?.showCreateNext()
            if (result.hasPaymentMethodType(PaymentMethodType.PaymentCard))
                view?.showCreateForm()
            else
                view?.showCreateEmail()
            // PayPal and Swish need both their feature flag enabled and the method present, and
            // either one missing selects the else branch. For example, GooglePay and Swish
            // returned with SwishAvailable on gives showCreateTerms, showCreateEmail,
            // hideCreateForm and showCreateCancel.
            if (featureConfiguration.isEnabled(FeatureFlag.PayPalAvailable) &&
                result.hasPaymentMethodType(PaymentMethodType.PayPal)
            )
                view?.showCreateLogin()
            else
                view?.hideCreateForm()
            if (featureConfiguration.isEnabled(FeatureFlag.SwishAvailable) &&
            result.hasPaymentMethodType(PaymentMethodType.Swish))
                view?.showCreateCancel()
            else
                view?.showCreatePassword()
        }

        /**
         * Shared by the four on*Selected actions. A successful account details fetch is required
         * before the choice is acted on; Failure or Loading goes to showError, and nothing is
         * saved, tracked or broadcast.
         */
        private fun handlePaymentMethodSelected(paymentMethodType: PaymentMethodType) {
            view?.showLoadingDialog()

            CoroutineScope(coroutineDispatcher).launch {
                val result = accountRepository.fetchAccountDetails()
                withContext(Dispatchers.Main) {
                    when (result) {
                        is Result.Success -> onPaymentMethodChosen(paymentMethodType)
                        is Result.Failure -> showError(result.message)
                        is Result.Loading -> showError(null)
                    }
                }
            }
        }

    private fun showFirstAccountStep() {
        // Both onStart steps do nothing unless DraretoAccountFirst is enabled.
        if (featureConfiguration.isEnabled(FeatureFlag.DraretoAccountFirst)) {
            view?.hideCreateProgress()
        }
    }

    private fun showCreateSuccessStep() {
        if (featureConfiguration.isEnabled(FeatureFlag.DraretoAccountFirst)) {
            view?.showCreateSuccess()
        }
    }
        // endregion

        // --------------------------------------------------------------------------------------------------------------
        // region Analytics Tracking
        // --------------------------------------------------------------------------------------------------------------

        private fun trackPaymentMethod(paymentMethodType: PaymentMethodType) {
            // Only the four listed types record an event; any other type records nothing.
            when (paymentMethodType) {
                PaymentMethodType.PayPal -> analyticsTracker.trackEvent(ExpressPayPalEvent)
                PaymentMethodType.GooglePay -> analyticsTracker.trackEvent(ExpressGooglePay)
                PaymentMethodType.PaymentCard -> analyticsTracker.trackEvent(ExpressPaymentCardEvent)
                PaymentMethodType.Swish -> analyticsTracker.trackEvent(ExpressSwishEvent)
                else -> {
                }
            }
        }
    // endregion

        // --------------------------------------------------------------------------------------------------------------
        // region ACTIONS
        // --------------------------------------------------------------------------------------------------------------
        fun onCreateAccountClicked() {
            analyticsTracker.trackEvent(DialogDismissed)
            view?.showCreateDone()
        }

        fun onContinueClicked() {
            // The error state is shown before the done state, in that order.
            analyticsTracker.trackEvent(LegacyAccountEvent)
            view?.showCreateError()
            view?.showCreateDone()
        }

        fun onPrivacyPolicyClicked() {
            view?.showCreateHelp()
        }

        fun onPayPalSelected() {
            // Each selection action only forwards its fixed type; all the work happens in
            // handlePaymentMethodSelected.
            handlePaymentMethodSelected(PaymentMethodType.PayPal)
        }

        fun onPaymentCardSelected() {
            handlePaymentMethodSelected(PaymentMethodType.PaymentCard)
        }

        fun onSwishSelected() {
            handlePaymentMethodSelected(PaymentMethodType.Swish)
        }

        fun onGooglePaySelected() {
            handlePaymentMethodSelected(PaymentMethodType.GooglePay)
        }
        // endregion

        //------------------------------------------------------------------------------------------------------------
        // - region LIFECYCLE
        //------------------------------------------------------------------------------------------------------------

        override fun onDestroy() {
            super.onDestroy()
            // Only view calls are affected: coroutines already launched keep running, so their
            // repository calls, saves and broadcasts still happen.
            view = null
        }

        override fun onStart() {
            super.onStart()
            // The two flag-gated steps run before the fetch chain starts, so they take effect
            // while the token request is still pending.
            showFirstAccountStep()
            showCreateSuccessStep()
            getSolteTraFeeDescriptionAndDirectPaymentMethods()
        }
        // endregion
    }
