/*
 * Drives the screen for changing the timeout of an active short-term parking: the user picks a new
 * end either as a number of 30-minute steps or as a date, and the presenter shows the resulting
 * labels, fetches and caches a probable cost, and submits the change. The chosen end is held in
 * selectedTimeout, which is null until a pick is made and is read as the parking's current timeout
 * until then. Minutes values count from the parking start, so elapsed minutes are subtracted to
 * get minutes from now. Background work runs on the injected dispatcher and switches to
 * Dispatchers.Main before touching the view, which onDetach sets to null. On submit the change
 * either goes through the ticket reservation flow, whose callbacks return through the
 * ActionListener overrides, or goes straight to the repository, after which notifications are
 * rescheduled.
 */
package se.drareto.client.android.presenter.cyrato

import account.AccountRepository
import app.cost.CostInformation
import app.countries.CountryConfiguration
import app.countries.CountryConfigurationProvider
import currency.CurrencyFormatter
import app.util2.minutesToMillis
import app.util2.toDate
import app.util2.toZonedDateTime
import errors.BasePresenter
import errors.ParkingPreferences
import app.events2.AnalyticsTracker
import app.events2.LaunchSwishAppFailure
import app.events2.PollForStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notification.presenter.ScheduleNotificationsUseCase
import math.clamp
import app.plus.model.PlusStatus
import app.shortterm.parking.ReminderView
import app.directpayment.ui.ActionListener
import app.directpayment.ui.ParkingMode
import app.directpayment.ui.ReservationRequest
import app.directpayment.ui.TicketActionView
import action.Result
import app.notification.schedule.NotificationScheduler
import shortterm.ParkingSessionData
import shortterm.CyraTo
import shortterm.advanceSteps
import shortterm.countSteps
import shortterm.countStepsUntil
import shortterm.getElapsedMinutes
import shortterm.hasTimeRemaining
import cyrato.ChangeCyraToTimeoutResult
import cyrato.CyraToRepository
import app.directpayment3.PaymentData
import app.directpayment3.PrepareReserveTicketError
import app.directpayment3.ReserveTicketData
import time.Clock
import time.ElapsedMinutes
import time.TimeFormatter
import vehicle.VehicleId
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import kotlin.math.ceil

class UpdateTimeoutPresenter(
    reminderView: ReminderView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parking: CyraTo,
    private val enabled: Boolean,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val notificationScheduler: NotificationScheduler,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val clock: Clock,
    private val timeCalculator: ElapsedMinutes,
    private val timeFormatter: TimeFormatter,
    private val relativeDateTimeFormatter: ParkingPreferences,
    private val currencyFormatter: CurrencyFormatter,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val ticketReservationUseCase: TicketActionView
) : BasePresenter(reminderView, analyticsTracker),
    ActionListener {

    /**
     * The user's pick, either Minutes counted from the parking start or an absolute Time. While it
     * is null, endTimeMillis, timeoutMinutes and selectedTimeoutDate use the parking's existing
     * timeout, and onSubmit only dismisses.
     */
    private var selectedTimeout: ParkingSessionData? = null

    /**
     * Probable costs already fetched, keyed by the session they were asked for.
     * calculateProbableCost fills it through storeCost, and refreshProbableCost reads it.
     */
    private val costs = mutableMapOf<ParkingSessionData, CostInformation>()

    /**
     * Kept apart from the constructor argument so onDetach can null it; later coroutine results
     * then reach a null view and are dropped.
     */
    private var view: ReminderView? = reminderView

    /**
     * Read once at construction. A parking without a maximum gives 0, which then caps bumpMinutes
     * and onMinutesChanged.
     */
    private val maxTimeoutInMinutes = parking.maxTimeoutInMinutes ?: 0

    private fun timeoutMillis(minutes: Int): Long {
        // Converts an offset in minutes from the parking start into an absolute epoch-millis end
        // time.
        return parking.duration.start + minutes.minutesToMillis()
    }

    // A selected time less than a minute away is pushed one minute further.
    private fun bumpTimeIfTooSoon(session: ParkingSessionData.Time) {
        // Duration.toMinutes truncates, so a time 59 seconds ahead counts as 0 minutes and is
        // bumped. The minute is added to the selected time, not to now, so a time already several
        // minutes past moves forward by only one minute.
        val now = ZonedDateTime.ofInstant(Instant.ofEpochMilli(clock.now()), ZoneId.systemDefault())
        val minimumStartTime = Duration.between(now, session.time).toMinutes() >= 1L
        if (!minimumStartTime) {
            val bumpedTime = session.time.plusMinutes(1)
            selectedTimeout = ParkingSessionData.Time(bumpedTime)
        }
    }

    private fun bumpSelectedTimeout() {
        // Called when the parked time has elapsed, so that the kept selection stays ahead of the
        // clock.
        when (val session = selectedTimeout) {
            is ParkingSessionData.Minutes -> bumpMinutes(session)
            is ParkingSessionData.Time -> bumpTimeIfTooSoon(session)
            else -> { /* No op */ }
        }
    }

    private fun bumpMinutes(session: ParkingSessionData.Minutes) {
        // Example: 89 becomes 90 when the maximum is 120, but 120 stays 120.
        val bumpedMinutes = (session.minutes + 1).coerceAtMost(maxTimeoutInMinutes)
        selectedTimeout = ParkingSessionData.Minutes(bumpedMinutes)
    }

    /**
     * Gives the picker its initial date: the user's pick, or the existing timeout when nothing is
     * picked yet.
     */
    private fun selectedTimeoutDate(): Date {
        return when (val session = selectedTimeout) {
            is ParkingSessionData.Minutes -> dateAt(session.minutes)
            is ParkingSessionData.Time -> session.time.toDate()
            else -> dateAt(parking.duration.timeoutInMinutes)
        }
    }

    private suspend fun isPlusTrialEnded(): Boolean {
        val user = accountRepository.getCurrentUser()
        // A missing user counts as not having an ended trial.
        return user?.plusStatus == PlusStatus.PlusTrialEnded
    }

    private fun minutesBetween(from: Long, to: Long): Int {
        // Divides the millisecond difference by one minute and rounds up, so any part of a minute
        // counts as a whole one; a span of 1.5 minutes gives 2. A negative fraction rounds toward
        // zero.
        return ceil((to - from).toDouble() / 1.minutesToMillis()).toInt()
    }

    private fun showCostUnavailable() {
        showEmptyCost()
    }

    private fun showEmptyCost() {
        view?.setProbableCost("-")
    }

    private fun storeCost(
        session: ParkingSessionData,
        cost: CostInformation
    ) {
        // Storing and then refreshing makes refreshProbableCost find the entry and show it, rather
        // than requesting the cost again.
        costs[session] = cost
        refreshProbableCost(session)
    }

    private fun onParkingNotFound() {
        view?.hideLoading()
        view?.showReminderBanner()
    }

    private fun onTimeoutUpdated(parking: CyraTo) {
        view?.hideLoading()
        // The notification is scheduled from the parking the server returned, so it uses the
        // updated timeout.
        scheduleNotificationsUseCase.scheduleCyraToNotification(parking)
        view?.showDismiss()
    }

    private fun showTimeoutDetails(parking: CyraTo) {
        // Minutes from now until the selected end, not minutes from the start.
        val selectedMinutes = timeoutMinutes(selectedTimeout)
        val elapsedMinutes = parking.getElapsedMinutes(timeCalculator)

        view?.apply {
            showPhone(timeFormatter.format2(elapsedMinutes))
            showTimeout(timeFormatter.format2(selectedMinutes, true, true))
            showTimeLeft(relativeDateTimeFormatter.format(endTimeMillis(selectedTimeout)))

            if (parking.hasTimeRemaining(timeCalculator)) {
                // The picker's range is what is still left before the maximum. Example: maximum
                // 240 and elapsed 40 give 200.
                val remainingMinutes = maxTimeoutInMinutes - elapsedMinutes
                showHeading(timeFormatter.format2(remainingMinutes))
                showHourMinute(countSteps(30, remainingMinutes), remainingMinutes)
            } else {
                showHelpOnly()
            }
        }
    }

    private fun showInitialDetails(parking: CyraTo) {
        view?.apply {
            val elapsedTimeString = timeFormatter.format2(parking.getElapsedMinutes(timeCalculator))
            showPhone(elapsedTimeString)
            showSubtitle(relativeDateTimeFormatter.format(parking.duration.start))
            showTimeLeft(relativeDateTimeFormatter.format(parking.duration.end))
            // Shows the time left until the current timeout, counted from the start.
            showTimeout(timeFormatter.format2(parking.duration.timeoutInMinutes - timeCalculator.minutesSince(parking.duration.start)))
            setEnabled(this@UpdateTimeoutPresenter.enabled)
        }
    }

    private fun refreshProbableCost(session: ParkingSessionData) {
        // User and country configuration are loaded off the main thread, and the cache is read on
        // Main. On a cache miss calculateProbableCost runs, and its success path calls back here
        // through storeCost, so a repeat pass finds the entry. A failure shows "-" and is not
        // retried.
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            val configuration = currentCountryConfiguration.getConfiguration(user)
            withContext(Dispatchers.Main) {
                costs[session]?.let { cost ->
                    view?.setProbableCost(
                        currencyFormatter.format(
                            cost.cost + cost.fee,
                            cost.currency,
                            configuration.alwaysShowVat
                        )
                    )
                    // Either lists separately shown fees or shows the success state when there are
                    // none.
                    showCostItems(cost, configuration)
                } ?: run {
                    calculateProbableCost(session)
                }
            }
        }
    }

    private fun showTimeoutUi(parking: CyraTo) {
        // Once no time remains, only help is shown and the picker is never set up.
        if (!parking.hasTimeRemaining(timeCalculator)) {
            showHelpOnly()
            return
        }

        showReminderDetails(parking)
    }

    private fun showSelectedTimeLabels(session: ParkingSessionData) {
        view?.apply {
            showTimeLeft(relativeDateTimeFormatter.format(endTimeMillis(session)))
            val duration = timeoutMinutes(session)
            // Durations under a day use the short hour and minute format.
            if (duration < 1440) {
                showTimeout(timeFormatter.format2(duration, true, true))
            } else {
                showTimeout(timeFormatter.format2(duration))
            }
        }
    }

    // The picker moves in steps of 30 minutes.
    private fun showReminderDetails(parking: CyraTo) {
        view?.apply {
            showCloseReminder()
            // Labels the picker's step size.
            showStartTime(timeFormatter.format2(30))

            val maxMinutes = maxTimeoutInMinutes
            val elapsedMinutes = parking.getElapsedMinutes(timeCalculator)
            val remainingMinutes = maxMinutes - elapsedMinutes

            showHeading(timeFormatter.format2(remainingMinutes))

            val stepsInMinutes = countSteps(30, remainingMinutes)
            // Positions the picker on the current timeout. Example: maximum 240, elapsed 40 and
            // timeout 120 give countStepsUntil(30, 200, 80).
            val stepCount = countStepsUntil(
                30,
                remainingMinutes,
                parking.duration.timeoutInMinutes - elapsedMinutes
            )

            showHourMinute(stepsInMinutes, remainingMinutes)
            showMinutes(stepCount)
        }
    }

    private fun showHelpOnly() {
        view?.showHelp()
    }

    private fun reserveTicket(data: ReserveTicketData.Reservation, swishMessage: String?) {
        val parking = data.parking
        val sessionData = data.sessionData
        CoroutineScope(coroutineDispatcher).launch {
            // A null Swish message is sent as an empty string. The result goes to showSelection
            // with this presenter as listener, which leads back to onSelect.
            val result = cyraToRepository.updateCyraTo(parking, sessionData, swishMessage.orEmpty())
            withContext(Dispatchers.Main) {
                ticketReservationUseCase.showSelection(ReservationRequest.ExtendParking, result, this@UpdateTimeoutPresenter)
            }
        }
    }

    private fun calculateProbableCost(session: ParkingSessionData) {
        // Blanks the cost and shows the empty state while the request is running.
        view?.setProbableCost("")
        view?.showEmpty()
        val feeZoneId = parking.feeZoneId
        CoroutineScope(coroutineDispatcher).launch {
            // A fee zone is passed only when its id is positive; otherwise null is sent.
            val result =
                cyraToRepository.modifyCyraTo(
                    parking.parkingZone.id,
                    if (feeZoneId != null && feeZoneId.id > 0L) feeZoneId else null,
                    session,
                    parking.duration.start,
                    parking.vehicle.id,
                    parking.paymentAccount?.id
                )

            withContext(Dispatchers.Main) {
                view?.showNoReminder()
                // Loading is handled like Failure, because one finished result is expected here.
                when (result) {
                    is Result.Loading -> showCostUnavailable()
                    is Result.Success -> storeCost(session, result.value)
                    is Result.Failure -> showCostUnavailable()
                }
            }
        }
    }

    private fun sendUpdateTimeout(parking: CyraTo, session: ParkingSessionData) {
        // Only onTimeoutUpdated and onParkingNotFound hide this loading state; the other branches
        // leave it to the view or the reservation flow.
        view?.showLoading()
        CoroutineScope(coroutineDispatcher).launch {
            // Reservation needs are checked first. When they apply, the reservation flow takes
            // over and prepareCyraTo is never called; this hand-off runs on the injected
            // dispatcher, not on Main.
            if (shouldReserveTicket()) {
                ticketReservationUseCase.showResult(
                    ReserveTicketData.Reservation(
                        parking,
                        session
                    ), this@UpdateTimeoutPresenter
                )
                return@launch
            }

            when (val result = cyraToRepository.prepareCyraTo(parking, session)) {
                is ChangeCyraToTimeoutResult.Success ->
                    withContext(Dispatchers.Main) {
                        onTimeoutUpdated(result.parking)
                    }

                is ChangeCyraToTimeoutResult.Error ->
                    withContext(Dispatchers.Main) {
                        showErrorMessage(result.message)
                    }

                is ChangeCyraToTimeoutResult.UnauthorizedError ->
                    withContext(Dispatchers.Main) {
                        // The unauthorized case is handled by BasePresenter's open().
                        open()
                    }

                is ChangeCyraToTimeoutResult.ParkingNotFoundError ->
                    withContext(Dispatchers.Main) {
                        onParkingNotFound()
                    }
            }
        }
    }

    private suspend fun shouldReserveTicket(): Boolean {
        val isUserRegistered = accountRepository.isRegistered()
        val timeoutMillis = endTimeMillis(selectedTimeout)
        // A parking without reservedTo counts as reserved to 0, so for a registered user any
        // positive end time needs a ticket.
        return isUserRegistered && timeoutMillis > (parking.reservedTo ?: 0L)
    }

    private fun showCostItems(
        cost: CostInformation,
        configuration: CountryConfiguration
    ) {
        // Fees shown separately are each formatted with the cost's currency and the country's VAT
        // setting.
        if (cost.feesToShowSeparately.isNotEmpty()) {
            val fees = cost.feesToShowSeparately.map {
                it.label to currencyFormatter.format(
                    it.fee,
                    cost.currency,
                    configuration.alwaysShowVat
                )
            }
            view?.showOptions(fees)
        } else {
            view?.showSuccess()
        }
    }

    private fun endTimeMillis(session: ParkingSessionData?): Long =
        when (session) {
            is ParkingSessionData.Minutes -> timeoutMillis(session.minutes)
            is ParkingSessionData.Time -> session.time.toInstant().toEpochMilli()
            else -> timeoutMillis(parking.duration.timeoutInMinutes)
        }

    /**
     * Both branches give minutes from now: Minutes subtracts elapsed minutes from its offset, and
     * Time measures from the clock and rounds up.
     */
    private fun timeoutMinutes(session: ParkingSessionData?): Int =
        when (session) {
            is ParkingSessionData.Minutes -> session.minutes - parking.getElapsedMinutes(timeCalculator)
            is ParkingSessionData.Time -> minutesBetween(clock.now(), session.time.toInstant().toEpochMilli())
            else -> parking.duration.timeoutInMinutes - parking.getElapsedMinutes(timeCalculator)
        }

    private fun dateAt(minutes: Int): Date =
        Date(timeoutMillis(minutes))

    fun dismiss() {
        view?.showDismiss()
    }

    fun onReserve(reserveTicketData: ReserveTicketData, swishMessage: String?) {
        // Only Reservation data starts a reservation; other kinds are ignored.
        when (reserveTicketData) {
            is ReserveTicketData.Reservation -> reserveTicket(reserveTicketData, swishMessage)
            else -> return
        }
    }

    fun onError(message: String) {
        // Tracked as a Swish launch failure before the message is shown.
        analyticsTracker.trackEvent(LaunchSwishAppFailure)
        showErrorMessage(message)
    }

    fun onParkedTimeElapsed() {
        CoroutineScope(coroutineDispatcher).launch {
            // Reloads the parking by id so its finished state is current, not the value held since
            // construction.
            val parking = cyraToRepository.getCyraTo(parking.id.id)
            val plusTrialEnded = isPlusTrialEnded()

            withContext(Dispatchers.Main) {
                if (parking != null) {
                    // A finished parking switches the view to the reminder state. An active one
                    // keeps the editor, with the selection bumped past the elapsed time.
                    if (parking.finished) {
                        view?.showReminderState(parking, plusTrialEnded)
                    } else {
                        bumpSelectedTimeout()
                        showTimeoutDetails(parking)
                    }
                } else {
                    // A parking that no longer loads is shown as busy.
                    view?.showBusy()
                }
            }
        }
    }

    fun onPaymentStarted() {
        analyticsTracker.trackEvent(PollForStatus)
        ticketReservationUseCase.showAction(ReservationRequest.ExtendParking, this)
    }

    fun onPaymentResult(paymentData: PaymentData?) {
        // A null result is ignored.
        paymentData?.let { ticketReservationUseCase.showState(it) }
    }

    fun showReminderWindow() {
        val elapsedMinutes = parking.getElapsedMinutes(timeCalculator)
        val maximumMinutes = maxTimeoutInMinutes
        // The earliest date the picker allows is one minute after the elapsed time, and the latest
        // is the maximum timeout.
        val minimumDate = dateAt(elapsedMinutes + 1)
        val maximumDate = dateAt(maximumMinutes)
        view?.showReminderWindow(minimumDate, maximumDate, selectedTimeoutDate(), timeFormatter.format2(maximumMinutes - elapsedMinutes))
    }

    fun onMinutesChanged(steps: Int) {
        val elapsedMinutes = parking.getElapsedMinutes(timeCalculator)
        val remainingMinutes = maxTimeoutInMinutes - elapsedMinutes
        // The new offset is the elapsed time plus the stepped amount, capped at the maximum.
        // Labels are shown before the pick is stored.
        val snoozeMinutes = minOf(elapsedMinutes + advanceSteps(30, remainingMinutes, steps), maxTimeoutInMinutes)
        val session = ParkingSessionData.Minutes(snoozeMinutes)
        showSelectedTimeLabels(session)
        selectedTimeout = session
    }

    override fun onCancel() {
        showErrorMessage()
    }

    fun resetTimeLeft() {
        showEmptyCost()
    }

    fun refreshCost() {
        selectedTimeout?.let { refreshProbableCost(it) }
    }

    fun onDateSelected(date: Date) {
        val elapsedMinutes = parking.getElapsedMinutes(timeCalculator)
        val minimumMinutes = elapsedMinutes + 1
        val maximumMinutes = maxTimeoutInMinutes
        // This clamped value only positions the step indicator; the stored session keeps the exact
        // picked date. Example: elapsed 40, maximum 240 and a date 100 minutes after the start
        // give countStepsUntil(30, 200, 60).
        val minutes = clamp(minutesBetween(parking.duration.start, date.time), minimumMinutes, maximumMinutes)
        val session = ParkingSessionData.Time(date.toZonedDateTime())
        selectedTimeout = session
        showSelectedTimeLabels(session)
        // A date pick fetches its cost at once, while a step pick waits for refreshCost.
        refreshProbableCost(session)
        view?.showSnooze()
        view?.showMinutes(countStepsUntil(30, maximumMinutes - elapsedMinutes, minutes - elapsedMinutes))
        view?.showTimePicker()
    }

    override fun onSelect(result: ParkingMode) {
        when (result) {
            is ParkingMode.ShortTerm -> onTimeoutUpdated(result.cyraTo)
            else -> return
        }
    }

    fun showNextStepView() {
        view?.showNextStep()
    }

    override fun onStatusChanged(reserveTicketData: ReserveTicketData) {
        when (reserveTicketData) {
            is ReserveTicketData.Reservation -> reserveTicket(reserveTicketData, null)
            else -> return
        }
    }

    fun onSubmit() {
        val session = selectedTimeout
        // Without a pick there is nothing to send, so the screen just closes.
        if (session != null) {
            sendUpdateTimeout(parking, session)
        } else {
            view?.showDismiss()
        }
    }

    override fun onRetry() {
        open()
    }

    fun onCancelParking() {
        // Cancels the notification by the parking's id before showing the busy state.
        notificationScheduler.cancelNotification(parking.id.id)
        view?.showBusy()
    }

    override fun onMessage(message: String?) {
        showErrorMessage(message)
    }

    override fun onAction(actionData: PrepareReserveTicketError) {
        when (actionData) {
            is PrepareReserveTicketError.PrepareErrorMessage ->
                showErrorMessage(actionData.message)

            is PrepareReserveTicketError.PrepareErrorPayment,
            is PrepareReserveTicketError.PrepareErrorCard -> showErrorMessage()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The reservation flow detaches as well, so its callbacks no longer reach a view.
        ticketReservationUseCase.detachView()
        view = null
    }

    override fun onAttach() {
        super.onAttach()
        onPrimaryStart()
    }

    fun onPrimaryStart() {
        showInitialDetails(parking)
        showTimeoutUi(parking)
        // The first cost shown is for the current end of the parking, given as an absolute time in
        // the system zone.
        refreshProbableCost(
            ParkingSessionData.Time(
                ZonedDateTime.ofInstant(Instant.ofEpochMilli(parking.duration.end), ZoneId.systemDefault())
            )
        )
    }

    fun onConfirm() {
        onSubmit()
    }
}
