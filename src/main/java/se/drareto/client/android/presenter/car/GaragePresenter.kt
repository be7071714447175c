package se.drareto.client.android.presenter.car

import analytics.AnalyticsTracker
import base.BasePresenter
import base.CarEditView

/**
 * Adds no behaviour of its own; everything comes from BasePresenter.
 */
class GaragePresenter(view: CarEditView?, analyticsTracker: AnalyticsTracker) : BasePresenter(view, analyticsTracker)
