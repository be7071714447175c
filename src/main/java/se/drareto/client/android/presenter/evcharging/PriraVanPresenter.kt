/*
 * Fills the charge session screen from the session it was built with, then reads the stored copy
 * and redraws from it. Each redraw goes through showStatus, which replaces priraVan, draws the
 * charged time and branches on status. A missing stored session or a Failed status sets completed,
 * which stops further time updates. Repository work runs on the injected dispatcher and results
 * come back on Dispatchers.Main; a detached view is null, so late results draw nothing.
 */
package se.drareto.client.android.presenter.evcharging

import action.Result
import app.evcharging.PriraVanView
import app.events2.AnalyticsTracker
import app.notification.schedule.NotificationScheduler
import currency.CurrencyFormatter
import errors.BasePresenter
import evcharging.PriraVan
import evcharging.PriraVanStatus
import evcharging2.PriraVanDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import time.ElapsedMinutes
import time.TimeFormatter

/**
 * Runs the screen of one EV charge session: zone, charge point and price are shown once, the
 * charged time on every refresh, and an ended session is handed on to its receipt.
 */
class PriraVanPresenter(
    private var view: PriraVanView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private var priraVan: PriraVan,
    private val evChargingRepository: PriraVanDataSource,
    private val currencyFormatter: CurrencyFormatter,
    private val timeFormatter: TimeFormatter,
    private val timeCalculator: ElapsedMinutes,
    private val notificationScheduler: NotificationScheduler,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /** Set once the session is gone; its charged time then stops counting. */
    private var completed = false

    override fun onAttach() {
        super.onAttach()
        view?.showStartTime(priraVan.zone.zoneCode)
        view?.showEndTime(priraVan.zone.formattedAddress)
        view?.showDuration(priraVan.zone.name)
        view?.showError(priraVan.chargePoint.displayName)
        // The price is drawn only when the charge point has a cost, formatted with its amount and
        // currency.
        priraVan.chargePoint.cost?.let {
            view?.showChargePoint(it.unit, currencyFormatter.format(it.amount, it.currency))
        }
        showStatus(priraVan)
        // Runs after the passed-in session is drawn, so the screen is filled at once and then
        // corrected from storage.
        observeSession()
    }

    override fun detachView() {
        super.detachView()
        view = null
    }

    /**
     * Called once a minute; the charged time counts whole minutes from the session start.
     */
    fun refreshSession() {
        // completed is never reset, so once it is set the charged time stays at its last drawn
        // value.
        if (completed) return
        view?.showCharger(timeFormatter.format2(timeCalculator.minutesSince(priraVan.duration.start)))
    }

    /**
     * Reads the stored session again, e.g. after a status push changed it. A session no longer
     * stored was stopped or ended (an ENDED or FAILED push deletes it) and shows as ended.
     */
    fun observeSession() {
        CoroutineScope(coroutineDispatcher).launch {
            val session = evChargingRepository.getSession(priraVan.id.id)
            withContext(Dispatchers.Main) {
                if (session != null) showStatus(session) else showCompleted()
            }
        }
    }

    fun onStopRequested() {
        stopPriraVan()
    }

    fun stopPriraVan() {
        view?.showStopButton()
        CoroutineScope(coroutineDispatcher).launch {
            val result = evChargingRepository.observeSession(priraVan.id.id)
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> {
                        // The scheduled notification for this session id is cancelled only on
                        // success, before the returned session is shown.
                        notificationScheduler.cancelScheduledSessionNotification(priraVan.id.id)
                        view?.showSession(result.value)
                    }
                    is Result.Failure -> {
                        // Both non-success branches hide loading first, so the view is not left
                        // waiting.
                        view?.hideLoading()
                        showErrorMessage(result.message)
                    }
                    is Result.Loading -> {
                        view?.hideLoading()
                        view?.showLoginRequiredDialog()
                    }
                }
            }
        }
    }

    private fun showStatus(session: PriraVan) {
        // Stored first, so refreshSession below and later stop calls use this session's start and
        // id.
        priraVan = session
        // Runs before the status branch, so a Failed session still gets its time drawn once before
        // showCompleted stops the count.
        refreshSession()
        when (session.status) {
            PriraVanStatus.Active -> view?.hideLoading()
            PriraVanStatus.Pending -> view?.showStopButton()
            PriraVanStatus.Ended -> view?.showSession(session)
            PriraVanStatus.Failed -> showCompleted()
        }
    }

    private fun showCompleted() {
        completed = true
        view?.showCompleted()
    }
}
