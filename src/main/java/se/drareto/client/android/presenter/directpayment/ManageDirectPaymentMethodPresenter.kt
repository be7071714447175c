/*
 * Drives a screen for choosing a direct payment method. It fetches an auth token and then the
 * payment method list on the given dispatcher, and hands the results to the view on the main
 * thread. Clicks on card, Google Pay, PayPal or Swish are refused while any short-term parking is
 * unfinished. Otherwise the choice is stored, the view is told what to do and an analytics event
 * is sent. The three mutable fields are filled by the method-list fetch and read by later clicks,
 * so a click before the first successful fetch sees null and false.
 */
package se.drareto.client.android.presenter.directpayment

import account.AccountRepository
import app.events2.AnalyticsTracker
import app.events2.GooglePayEvent
import app.events2.NewPaymentCardEvent
import app.events2.PaymentMethodCard
import app.events2.PaymentMethodPayPal
import app.events2.PaymentMethodSwish
import directpayment.PaymentRepository
import errors.BasePresenter
import featureflags.FeatureFlag
import featureflags.FeatureFlagStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payment.maskedCardNumber
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.GetDirectPaymentMethodsResult
import app.directpayment3.PaymentMethodType
import app.directpayment3.findValidPaymentCard
import app.directpayment3.hasPaymentMethodType
import app.directpayment3.hasValidPayPal
import app.directpayment3.hasValidPaymentCard
import action.Result
import cyrato.CyraToRepository
import payment.method.storage.PaymentMethodStorage
import app.directpayment.ui.ManageDirectPaymentView
import app.util2.isNotNullOrEmpty

class ManageDirectPaymentMethodPresenter(
    view: ManageDirectPaymentView?,
    private val dispatcher: CoroutineDispatcher,
    private val showOnResume: Boolean,
    private val allowCardPreselect: Boolean,
    private val useRedirectFlow: Boolean,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val directPaymentRepository: PaymentRepository,
    private val directPaymentPreferences: PaymentMethodStorage,
    private val featureConfiguration: FeatureFlagStore,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Held as a var so onDestroy can clear it. Every call goes through ?., so results that arrive
     * after destroy reach no view.
     */
    private var view: ManageDirectPaymentView? = view

    /**
     * Set only in updateCardAccount, to the valid card from the last successful fetch, or null
     * when there is none. Clicks treat null as "no card known yet".
     */
    private var selectedPaymentMethod: DirectPaymentMethod? = null

    /**
     * Set when a card add starts while a valid card is already known. Nothing here resets it, so
     * it stays true for every later fetch on this presenter.
     */
    private var cardSelectedBeforeChange: Boolean = false

    /**
     * Copied from the last successful fetch. It is null before that, so a card-add click at that
     * point passes nothing to the view.
     */
    private var addPaymentCardUrl: String? = null

    override fun onStart() {
        super.onStart()
        // Only the progress call depends on showOnResume; the load below always starts.
        if (showOnResume) view?.showProgress()
        // Starts the chained load. Payment methods are fetched only after the token request
        // succeeds.
        getSolteTraFeeDescriptionAndDirectPaymentMethods()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Coroutines launched earlier are not cancelled here; their view calls simply become
        // no-ops.
        view = null
    }

    fun onPaymentCardClick() {
        onPaymentMethodClick(
            selectedPaymentMethod = PaymentMethodType.PaymentCard,
            isPaymentCardToAdd = true
        )
    }

    fun onRetryClick() {
        // A retry skips the token step and only refetches the methods.
        getDirectPaymentMethods()
    }

    fun onGooglePayClick() {
        onPaymentMethodClick(
            selectedPaymentMethod = PaymentMethodType.GooglePay,
            isPaymentCardToAdd = false
        )
    }

    fun onPayPalClick() {
        onPaymentMethodClick(
            selectedPaymentMethod = PaymentMethodType.PayPal,
            isPaymentCardToAdd = false
        )
    }

    fun onPaymentCardPreselect() {
        // This takes the add path only when allowCardPreselect is set and no valid card is known.
        // For example, with allowCardPreselect true and no card in the last fetch, PaymentCard is
        // saved at once. Otherwise it acts as a plain card choice: the type is saved and the view
        // closed.
        onPaymentMethodClick(
            selectedPaymentMethod = PaymentMethodType.PaymentCard,
            isPaymentCardToAdd = allowCardPreselect && selectedPaymentMethod == null
        )
    }

    fun onSwishClick() {
        onPaymentMethodClick(
            selectedPaymentMethod = PaymentMethodType.Swish,
            isPaymentCardToAdd = false
        )
    }

    fun onScreenAction() {
        view?.showDefaultSelected()
    }

    private fun onPaymentMethodClick(
        selectedPaymentMethod: PaymentMethodType,
        isPaymentCardToAdd: Boolean
    ) {
        // Each click gets a new scope that is not tied to the presenter, so onDestroy does not
        // cancel it.
        CoroutineScope(dispatcher).launch {
            // Any parking with finished == false blocks the change; an empty list lets it through.
            val hasUnfinishedParking = cyraToRepository
                .getActiveShortTermParkings()
                .any { !it.finished }

            // Storage writes and view calls both happen back on the main thread.
            withContext(Dispatchers.Main) {
                if (hasUnfinishedParking) {
                    showDefaultMethodView()
                } else {
                    handlePaymentMethodSelection(
                        selectedPaymentMethod = selectedPaymentMethod,
                        isPaymentCardToAdd = isPaymentCardToAdd
                    )
                }
            }
        }
    }

    private fun handlePaymentMethodSelection(
        selectedPaymentMethod: PaymentMethodType,
        isPaymentCardToAdd: Boolean
    ) {
        // Manage local selection behaviour
        if (isPaymentCardToAdd) {
            // When a card is already known, the save is deferred. The next fetch saves PaymentCard
            // only if it returns a different card.
            if (this.selectedPaymentMethod != null) {
                cardSelectedBeforeChange = true
            } else {
                // With no known card, the card type becomes the stored preference immediately.
                directPaymentPreferences.save(PaymentMethodType.PaymentCard)
            }
            // Skipped while the URL is still null, that is, before the first successful fetch.
            addPaymentCardUrl?.let { view?.showExpiryError(it) }
        } else {
            when (selectedPaymentMethod) {
                // PayPal is never written to storage here. Only the view prompt, chosen by
                // useRedirectFlow, differs.
                PaymentMethodType.PayPal -> {
                    if (useRedirectFlow) {
                        view?.showSwishPrompt()
                    } else {
                        view?.showRemoveConfirmation()
                    }
                }
                else -> {
                    // Google Pay, Swish, and PaymentCard outside the add path are saved as the
                    // preferred method.
                    directPaymentPreferences.save(selectedPaymentMethod)
                }
            }
            // The view is closed for every non-add choice, including after the PayPal prompt.
            view?.close()
        }

        // Track analytics
        trackPaymentMethodSelected(selectedPaymentMethod, isPaymentCardToAdd)
    }

    private fun showDefaultMethodView() {
        view?.showUnsupportedMethod()
    }

    // Falls back to the generic error when no message is available
    private fun showError(message: String?) {
        if (message != null) {
            view?.showCardholderError(message)
        } else {
            view?.showMethodRemoved()
        }
    }

    private fun getSolteTraFeeDescriptionAndDirectPaymentMethods() {
        view?.clearErrors()

        CoroutineScope(dispatcher).launch {
            // Only a successful token result is passed to the view, and only then does the method
            // fetch start.
            when (val result = accountRepository.getAuthToken()) {
                is Result.Success -> {
                    withContext(Dispatchers.Main) {
                        view?.showNameError(result.value)
                        // The method fetch launches its own coroutine, so it is started here but
                        // not awaited.
                        getDirectPaymentMethods()
                    }
                }
                is Result.Failure -> withContext(Dispatchers.Main) {
                    showError(result.message)
                }
                is Result.Loading -> withContext(Dispatchers.Main) {
                    // Loading is treated like a failure without a message.
                    view?.showMethodRemoved()
                }
            }
        }
    }

    private fun getDirectPaymentMethods() {
        view?.clearErrors()

        CoroutineScope(dispatcher).launch {
            when (val result = directPaymentRepository.fetchPaymentMethodsInfo()) {
                is Result.Success -> withContext(Dispatchers.Main) {
                    view?.resetErrorState()

                    // Read here, before updateCardAccount below replaces it with the newly found
                    // card.
                    val selectedMethod = selectedPaymentMethod
                    // True when a card was known before and the fetched valid card is unequal to
                    // it. For example, old card A and fetched card B give true. If a card add had
                    // started, PaymentCard is then saved, switching the preference to the new
                    // card.
                    val hasDifferentPaymentCard = selectedMethod != null &&
                        selectedMethod != result.value.findValidPaymentCard()
                    if (cardSelectedBeforeChange && hasDifferentPaymentCard) {
                        directPaymentPreferences.save(PaymentMethodType.PaymentCard)
                    }

                    // The order matters: this and updateCardAccount must run after the comparison
                    // above.
                    addPaymentCardUrl = result.value.addPaymentCardUrl
                    updateGooglePayView(result.value)
                    updateCardAccount(result.value)
                    updatePaymentCardView(result.value)
                    updatePayPalView(result.value)
                    updateSwishView(result.value)

                    val hasValidCard = result.value.hasValidPaymentCard()
                    val hasPayPal = result.value.hasValidPayPal()
                    // Runs after the save at 210, so a preference switched there already decides
                    // which branch below runs.
                    updatePaymentMethodViews(hasValidCard, hasPayPal)
                }
                is Result.Failure -> withContext(Dispatchers.Main) {
                    showError(result.message)
                }
                is Result.Loading -> withContext(Dispatchers.Main) {
                    view?.showMethodRemoved()
                }
            }
        }
    }

    private fun updatePaymentMethodViews(hasValidCard: Boolean, hasValidPayPal: Boolean) {
        // Branches on the stored preference; null and any other type use the else branch. Within
        // the card and PayPal branches, validity picks one call. For example, PaymentCard with no
        // valid card calls showCardRemoved instead of showSavedSuccess.
        when (directPaymentPreferences.load()) {
            PaymentMethodType.GooglePay -> {
                view?.showAddCardForm()
                view?.showCardRemoved()
                view?.showPayPalPrompt()
                view?.showEmptyState()
                view?.showCardExpired()
            }
            PaymentMethodType.PaymentCard -> {
                if (hasValidCard) view?.showSavedSuccess() else view?.showCardRemoved()
                view?.showSaveButton()
                view?.showPayPalPrompt()
                view?.showEmptyState()
                view?.showCardExpired()
            }
            PaymentMethodType.PayPal -> {
                if (hasValidPayPal) view?.showServiceUnavailable() else view?.showEmptyState()
                view?.showSaveButton()
                view?.showCardRemoved()
                view?.showPayPalPrompt()
                view?.showCardExpired()
            }
            PaymentMethodType.Swish -> {
                view?.showGooglePay()
                view?.showSaveButton()
                view?.showCardRemoved()
                view?.showPayPalPrompt()
                view?.showEmptyState()
            }
            else -> {
                view?.showSaveButton()
                view?.showCardRemoved()
                view?.showPayPalPrompt()
                view?.showEmptyState()
                view?.showCardExpired()
            }
        }
    }

    private fun updateGooglePayView(f: GetDirectPaymentMethodsResult) {
        // Depends only on whether the list contains the type, not on its validity.
        if (f.hasPaymentMethodType(PaymentMethodType.GooglePay)) {
            view?.showAddPayPal()
        } else {
            view?.showConfirmButton()
        }
    }

    private fun updatePaymentCardView(f: GetDirectPaymentMethodsResult) {
        val hasPaymentCard = f.hasPaymentMethodType(PaymentMethodType.PaymentCard)
        val hasValidCard = f.hasValidPaymentCard()
        // Needs a card entry that is also valid; an invalid card alone takes the else branch.
        if (hasPaymentCard && hasValidCard) {
            view?.showSelectionError()
        } else {
            view?.showTermsAccepted()
        }
    }

    private fun updatePayPalView(f: GetDirectPaymentMethodsResult) {
        val isPayPalEnabled = featureConfiguration.isEnabled(FeatureFlag.PayPalAvailable)
        val hasPayPal = f.hasPaymentMethodType(PaymentMethodType.PayPal)
        // Both the feature flag and the type's presence in the list are required.
        if (isPayPalEnabled && hasPayPal) {
            view?.showDismissPrompt()
        } else {
            view?.showNoPaymentMethods()
        }
    }

    private fun updateCardAccount(f: GetDirectPaymentMethodsResult) {
        val hasPaymentCard = f.hasPaymentMethodType(PaymentMethodType.PaymentCard)
        // Overwritten on every successful fetch, so a removed card resets this to null.
        selectedPaymentMethod = f.findValidPaymentCard()
        val cardNumber = selectedPaymentMethod?.maskedCardNumber()
        // An empty masked number counts as no card, the same as null. This check is what makes the
        // !! below hold.
        val isValidCard = cardNumber.isNotNullOrEmpty()
        if (isValidCard) {
            view?.showCardNumberError(cardNumber!!)
            view?.showCardList()
            view?.hideLoading()
        } else {
            view?.showAddCardSuccess()
            // A card entry without a valid number leads to hideLoading; no card entry at all leads
            // to showRetryPrompt.
            if (hasPaymentCard) {
                view?.hideLoading()
            } else {
                view?.showRetryPrompt()
            }
        }
    }

    private fun updateSwishView(f: GetDirectPaymentMethodsResult) {
        val isSwishEnabled = featureConfiguration.isEnabled(FeatureFlag.SwishAvailable)
        val hasSwish = f.hasPaymentMethodType(PaymentMethodType.Swish)
        // Same rule as PayPal: the flag and the type must both be present.
        if (isSwishEnabled && hasSwish) {
            view?.showDefaultChanged()
        } else {
            view?.showPaymentError()
        }
    }

    private fun trackPaymentMethodSelected(
        selectedPaymentMethod: PaymentMethodType,
        isPaymentCardToAdd: Boolean
    ) {
        // Adding a card logs one event whatever type was passed. Otherwise each type logs its own
        // event, and other types log nothing.
        if (isPaymentCardToAdd) {
            analyticsTracker.trackEvent(NewPaymentCardEvent)
        } else {
            when (selectedPaymentMethod) {
                PaymentMethodType.GooglePay -> analyticsTracker.trackEvent(GooglePayEvent)
                PaymentMethodType.PaymentCard -> analyticsTracker.trackEvent(PaymentMethodCard)
                PaymentMethodType.PayPal -> analyticsTracker.trackEvent(PaymentMethodPayPal)
                PaymentMethodType.Swish -> analyticsTracker.trackEvent(PaymentMethodSwish)
                else -> {}
            }
        }
    }
}
