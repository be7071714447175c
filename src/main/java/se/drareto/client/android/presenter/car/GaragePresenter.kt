/*
 * Declares a presenter that adds nothing to BasePresenter and takes a CarEditView.
 */
package se.drareto.client.android.presenter.car

import app.events2.AnalyticsTracker
import base.BasePresenter
import base.CarEditView

class GaragePresenter(view: CarEditView?, analyticsTracker: AnalyticsTracker) : BasePresenter(view, analyticsTracker)
