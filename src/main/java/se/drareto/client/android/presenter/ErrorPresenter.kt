/*
 * Binds an error screen and analytics tracker to BasePresenter, adding no behaviour.
 */
package se.drareto.client.android.presenter

import errors.BasePresenter
import errors.BaseScreen
import app.events2.AnalyticsTracker

class ErrorPresenter(view: BaseScreen?, analyticsTracker: AnalyticsTracker) : BasePresenter(view, analyticsTracker)
