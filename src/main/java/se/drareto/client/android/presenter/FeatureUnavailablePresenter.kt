/*
 * Drives a feature-unavailable screen: dismiss closes it, retry reloads the feature then closes
 * it, and after onDestroy the view is dropped so both do nothing.
 */
package se.drareto.client.android.presenter

import errors.BasePresenter
import errors.FeatureUnavailableView
import app.events2.AnalyticsTracker

class FeatureUnavailablePresenter(
    private var view: FeatureUnavailableView?,
    analyticsTracker: AnalyticsTracker
): BasePresenter(view, analyticsTracker) {

    override fun onDestroy() {
        super.onDestroy()
        view = null
    }

    fun dismiss() {
        view?.close()
    }

    fun retry() {
        view?.reloadFeature()
        view?.close()
    }
}
