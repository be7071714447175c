/*
 * Handles the buttons of the failed direct-payment screen. Cancel and dismiss only close it. Retry
 * records FailedTryOtherMethod first, then asks the view to close and then retry, in that order.
 */
package se.drareto.client.android.presenter.directpayment

import app.events2.AnalyticsTracker
import app.events2.FailedTryOtherMethod
import app.directpayment.ui.DirectPaymentFailedView
import errors.BasePresenter

class DirectPaymentFailedPresenter(
    view: DirectPaymentFailedView?,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    private var view: DirectPaymentFailedView? = view

    override fun detach() {
        super.detach()

        view = null
    }

    fun onCancelClicked() {
        view?.onClose()
    }

    fun onDismissClicked() {
        view?.onClose()
    }

    fun onRetryClicked() {
        analyticsTracker.trackEvent(FailedTryOtherMethod)

        view?.onClose()
        view?.onRetry()
    }
}
