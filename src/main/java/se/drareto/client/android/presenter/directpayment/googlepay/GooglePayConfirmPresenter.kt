/*
 * Maps the Google Pay confirmation buttons to PlusCallback calls, and each one ends in
 * onPlusCleared. Cancel tracks GooglePayConfirmUseAnother. Confirm tracks GooglePayConfirmUserHas
 * and calls onPlusUpdated first. After detach the view is null, so clicks only record analytics.
 */
package se.drareto.client.android.presenter.directpayment.googlepay

import app.events2.AnalyticsTracker
import app.events2.GooglePayConfirmUseAnother
import app.events2.GooglePayConfirmUserHas
import errors.BasePresenter
import app.plus.api.PlusCallback

class GooglePayConfirmPresenter(
    view: PlusCallback?,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    private var view: PlusCallback? = view

    override fun detach() {
        super.detach()

        view = null
    }

    fun onCloseClicked() {
        view?.onPlusCleared()
    }

    fun onCancelClicked() {
        analyticsTracker.trackEvent(GooglePayConfirmUseAnother)

        view?.onPlusCleared()
    }

    fun onConfirmClicked() {
        analyticsTracker.trackEvent(GooglePayConfirmUserHas)

        view?.onPlusUpdated()
        view?.onPlusCleared()
    }
}
