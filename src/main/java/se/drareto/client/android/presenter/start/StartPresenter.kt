/*
 * Declares a presenter for the start screen with no behaviour beyond its base presenter.
 */
package se.drareto.client.android.presenter.start

import errors.BasePresenter
import errors.BaseScreen
import app.events2.AnalyticsTracker

class StartPresenter(
    screen: BaseScreen?, analyticsTracker: AnalyticsTracker
) : BasePresenter(screen, analyticsTracker)
