/*
 * Shows the final registration step for a chosen payment method. On start it pushes three view
 * updates in a fixed order: an action for the method type, a label based on the method name, then
 * an availability state based on the method id. The two clicks record analytics events and then
 * show the selected method or close. Every detach clears the view and broadcasts that the
 * create-account flow is complete.
 */
package se.drareto.client.android.presenter.onboarding

import app.events.DidCompleteCreateAccountFlowEvent
import app.events.EventListener
import app.events2.AnalyticsTracker
import app.events2.RegisterCompleteChangePaymentMethod
import app.events2.RegisterCompleteDone
import errors.BasePresenter
import onboarding.register.OnboardingRegisterPaymentMethodView
import onboarding.register.PaymentMethod

class OnboardingRegisterPaymentMethodPresenter(
    private var view: OnboardingRegisterPaymentMethodView?,
    private val paymentMethod: PaymentMethod?,
    private val paymentMethodId: String?,
    private val paymentMethodName: String?,
    private val broadcastService: EventListener,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun onDetach() {
        super.onDetach()
        view = null
        // This runs after the view is cleared, so the event is sent even when the screen is torn
        // down without a click.
        broadcastService.onEvent(DidCompleteCreateAccountFlowEvent)
    }

    override fun onStart() {
        super.onStart()
        showMethodSpecificAction()
        showMethodLabel()
        updateMethodAvailability()
    }

    fun onPrimaryClick() {
        // With a null id the click records nothing and does nothing; an empty id still passes
        // here, although updateMethodAvailability treats it as absent.
        paymentMethodId?.let {
            analyticsTracker.trackEvent(RegisterCompleteChangePaymentMethod)
            view?.showSelectedMethod(it)
        }
    }

    fun onSecondaryClick() {
        analyticsTracker.trackEvent(RegisterCompleteDone)
        view?.close()
    }

    private fun updateMethodAvailability() {
        // Both null and empty ids count as absent, so for example "" leads to showBillingOption.
        if (!paymentMethodId.isNullOrEmpty()) {
            view?.showLoading()
        } else {
            view?.showBillingOption()
        }
    }

    private fun showMethodSpecificAction() {
        // A null method takes the same path as BankID.
        when (paymentMethod) {
            PaymentMethod.BankID ->
                view?.navigateNext()
            PaymentMethod.BillingInfo ->
                view?.hideLoading()
            null ->
                view?.navigateNext()
        }
    }

    private fun showMethodLabel() {
        // The smart cast lets the name be passed as non-null once the null-or-empty check fails.
        if (!paymentMethodName.isNullOrEmpty()) {
            view?.showPaymentError(paymentMethodName)
        } else {
            view?.showBankIdOption()
        }
    }
}
