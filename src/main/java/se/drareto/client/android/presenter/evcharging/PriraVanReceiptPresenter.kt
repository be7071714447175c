/*
 * Fills a receipt view from one charge session when the view attaches, passing zone fields, the
 * session id, the payment account type, formatted clock values and the charge point cost to view
 * methods, and calling a different view method wherever a value is missing. The view is held in
 * its own field, set at construction and nulled on detach, so later view calls do nothing. The
 * close, send and viewed handlers each make one view call, and the last two also report to
 * analytics first.
 */
package se.drareto.client.android.presenter.evcharging

import currency.CurrencyFormatter
import app.events2.AnalyticsTracker
import app.events2.RateEvent
import app.evcharging.PriraVanReceiptView
import app.util2.minutesToMillis
import errors.BasePresenter
import evcharging.PriraVan
import time.TimeFormatter

class PriraVanReceiptPresenter(
  view: PriraVanReceiptView?,
  private val chargeSession: PriraVan,
  private val currencyFormatter: CurrencyFormatter,
  private val timeFormatter: TimeFormatter,
  private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

  /**
   * This field is separate from the view given to BasePresenter; only this one is cleared in
   * onDetach.
   */
  private var view: PriraVanReceiptView?

  init {
    this.view = view
  }

  override fun onAttach() {
    super.onAttach()

    view?.showDuration(chargeSession.zone.name)

    view?.showEndTime(chargeSession.zone.formattedAddress)

    val startTime = chargeSession.zone.zoneCode
    // An empty zone code resets the header instead of showing a blank field, but the steps below
    // still run on the same call.
    if (startTime.isNotEmpty()) {
      view?.showStartTime(startTime)
    } else {
      view?.finish()
    }

    // Turns the nested id into a string before it reaches the view.
    val sessionId = "${chargeSession.id.id}"
    view?.showLocation(sessionId)

    view?.showCharges(chargeSession.paymentAccount.type)

    val startClock = chargeSession.duration.start
    val endClock = chargeSession.duration.end

    view?.showPaymentMethod(timeFormatter.formatClock(startClock))

    // Without an end clock, no elapsed minutes are computed and two other view calls run instead.
    if (endClock != null) {
      // The difference between the two clocks is divided by 1.minutesToMillis(), and toInt() drops
      // any fraction, so a part minute is not counted.
      val minutes = ((endClock.minus(startClock)) / 1.minutesToMillis()).toInt()
      view?.showCost(timeFormatter.formatClock(endClock))
      view?.showDate(timeFormatter.format2(minutes))
    } else {
      view?.onSharePressed()
      view?.hideError()
    }

    val chargePoint = chargeSession.chargePoint
    val cost = chargePoint.cost
    // A null cost hides progress instead of showing a unit and an amount.
    if (cost != null) {
      view?.showSessionInfo(
        cost.unit,
        currencyFormatter.format(
          cost.amount, cost.currency
        )
      )
    } else {
      view?.hideProgress()
    }
  }

  override fun onDetach() {
    super.onDetach()
    view = null
  }

  fun onCloseClicked() {
    view?.showEmptyState()
  }

  fun onSendReceiptClicked() {
    analyticsTracker.trackEvent(RateEvent("receipt"))
    view?.hideContent()
  }

  fun onReceiptViewed() {
    analyticsTracker.setUserId("receipt")
    view?.showRetry()
  }
}
