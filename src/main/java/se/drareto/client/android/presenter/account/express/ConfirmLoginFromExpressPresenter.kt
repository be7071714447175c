/*
 * Cancelling only dismisses the view, while confirming dismisses it and then asks the same view to
 * show the login sheet.
 */
package se.drareto.client.android.presenter.account.express

import app.events2.AnalyticsTracker
import express.ConfirmLoginFromExpressView
import errors.BasePresenter

class ConfirmLoginFromExpressPresenter(

    private var view: ConfirmLoginFromExpressView?,
    analyticsTracker: AnalyticsTracker

) : BasePresenter(view, analyticsTracker) {

    fun onCancel() {

        view?.dismiss()
    }

    fun onConfirm() {

        view?.dismiss()
        view?.showLoginSheet()
    }
}
