/*
 * Checks registration and loads the preferred payment method on the injected dispatcher, then
 * shows either the card or the not-added state on the view. The view is mutable: after detachView,
 * every view call becomes a no-op, including calls from loads that are still running. onStart,
 * onStop and onRefresh only ask the view to refresh.
 */
package app.directpayment.ui

import account.AccountRepository
import app.events.DirectPaymentMethodDidChangeEvent
import app.events.EventListener
import directpayment.PaymentRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DirectPaymentUseCaseImpl(
    private var view: DirectPaymentCardView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val directPaymentRepository: PaymentRepository,
    private val broadcastService: EventListener,
) : DirectPaymentSelector {


    override fun onStart() {
        view?.refreshView()
    }

    override fun onStop() {
        view?.refreshView()
    }

    override fun detachView() {
        view = null
    }

    override fun setupDirectPaymentMethodSelector() {
        // Each call builds a new scope that nothing keeps or cancels, so detachView does not stop
        // a running load, and repeated calls run their loads side by side.
        CoroutineScope(coroutineDispatcher).launch {
            val registered = accountRepository.isRegistered()
            val paymentMethod = directPaymentRepository.fetchPreferredPaymentMethod()

            withContext(Dispatchers.Main) {
                if (registered) {
                    view?.showPaymentCard(paymentMethod)
                } else {
                    view?.showPaymentCardNotAdded()
                }
            }
        }
    }

    override fun onAddPaymentMethod() {
        setupDirectPaymentMethodSelector()
        // The event goes out as soon as the reload is launched, before the view has been updated.
        broadcastService.onEvent(DirectPaymentMethodDidChangeEvent)
    }

    override fun onRefresh() {
        view?.refreshView()
    }

}
