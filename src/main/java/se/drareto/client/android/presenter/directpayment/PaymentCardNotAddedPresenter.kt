/*
 * Routes the card-not-added screen's buttons to the view, and every path ends with onAddCard.
 * Cancel logs CardAddLater first and dismiss logs nothing. The add-card button logs
 * CardUseAnotherMethod and calls onDismissNotAdded before onAddCard.
 */
package se.drareto.client.android.presenter.directpayment

import app.events2.AnalyticsTracker
import app.events2.CardAddLater
import app.events2.CardUseAnotherMethod
import app.directpayment.ui.PaymentCardNotAddedView
import errors.BasePresenter

class PaymentCardNotAddedPresenter(
    view: PaymentCardNotAddedView?,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    private var view: PaymentCardNotAddedView? = view

    override fun detach() {
        super.detach()

        view = null
    }

    fun onCancelClicked() {
        analyticsTracker.trackEvent(CardAddLater)

        view?.onAddCard()
    }

    fun onDismissClicked() {
        view?.onAddCard()
    }

    fun onAddCardClicked() {
        analyticsTracker.trackEvent(CardUseAnotherMethod)

        view?.onDismissNotAdded()
        view?.onAddCard()
    }
}
