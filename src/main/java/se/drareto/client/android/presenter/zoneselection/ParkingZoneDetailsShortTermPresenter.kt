/*
 * Drives the short-term parking section of a zone details screen: it fills the view with zone,
 * fee-zone and restriction data and decides whether short-term parking is offered. It keeps a
 * timeout (slider minutes or a picked end time) that feeds probable-cost refreshes and park-in
 * requests. A park-in runs from a login check through zone authorization and vehicle choice to
 * sendParkIn. Registered users go through ticket reservation; other users start parking directly
 * through the repository. Repository work runs in new scopes on the injected dispatcher, and view
 * updates switch to Dispatchers.Main, sharing the mutable fields below.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Date
import kotlin.math.ceil

import account.AccountRepository
import app.events2.AnalyticsTracker
import app.events2.EndTimeSelectedEvent
import app.events2.LoaderShownEvent
import app.events2.MessageShownEvent
import app.events2.ParkInWithChangedTimeoutEvent
import app.events2.ZoneStartCharging
import app.events2.TicketReservationStartedEvent
import app.events2.TimeoutSelectedEvent
import errors.ParkingPreferences
import errors.BasePresenter
import app.screens.Callback as DialogCallback
import app.directpayment.ui.DirectPaymentSelector
import app.directpayment.ui.TicketActionView
import app.directpayment.ui.ActionListener
import app.directpayment.ui.ParkingMode
import app.directpayment.ui.ReservationRequest
import app.directpayment3.PaymentData
import app.evcharging.EvChargingZoneSelectionView
import evcharging.EvChargePoint
import evcharging.PriraVan
import app.events.AppEvent
import app.events.DidCompleteCreateAccountFlowEvent
import app.events.DidCreateAccountEvent
import app.events.DidLoginEvent
import app.events.DirectPaymentMethodDidChangeEvent
import app.task.Callback
import app.task.Outcome
import app.notification.presenter.ScheduleNotificationsUseCase
import onboarding.register.OnboardingBaseView
import shortterm.CyraTo
import shortterm.ParkingSessionData
import shortterm.advanceSteps
import shortterm.countSteps
import shortterm.countStepsUntil
import app.parking.assistance.ActivityTransitionView
import parkingzone.FeeZone
import parkingzone.ParkingZone
import parkingzone.maxMinutesOrDefault
import parkingzone.allowsShortTerm
import app.parkingzone2.ParkingZoneRepository
import app.parkingzone2.ParkingZoneResult
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import paymentaccount.PaymentAccountRepository
import paymentaccount.RefreshPaymentAccountData
import paymentaccount.updateSelectedAccountIndexFromType
import action.Result
import app.settings.SettingsStore
import app.parking.onboarding.ProbableCostPresenter
import cyrato.CyraToRepository
import cyrato.StartCyraToResult
import app.directpayment3.PrepareReserveTicketError
import app.directpayment3.ReserveTicketData
import time.Clock
import time.TimeFormatter
import app.util2.isNotNullOrEmpty
import app.util2.minutesToMillis
import app.util2.toDate
import app.util2.toZonedDateTime
import vehicle.Vehicle
import repo.vehicle.VehicleRepository
import zone.Zone
import zoneselection.view.ParkingZoneDetailsShortTermView
import zonerules.hasVariableTariff
import zonerules.hasPrice
import zonerules.hasRestrictions
import zonerules.showsProbableCost

/**
 * Presenter for the short-term parking part of the parking zone details.
 */
class ParkingZoneDetailsShortTermPresenter(
    internal var view: ParkingZoneDetailsShortTermView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    internal var parkingZone: ParkingZone,
    private val feeZone: FeeZone?,
    private val cyraToRepository: CyraToRepository,
    private val zoneRepository: ParkingZoneRepository,
    private val accountRepository: AccountRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val vehicleRepository: VehicleRepository,
    private val timeFormatter: TimeFormatter,
    private val relativeDateTimeFormatter: ParkingPreferences,
    private val parkingPreferences: SettingsStore,
    private val clock: Clock,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val hapticFeedbackGenerator: Callback,
    private val analyticsTracker: AnalyticsTracker,
    internal val probableCostUseCase: ProbableCostPresenter,
    private val onboardingSlideUseCase: OnboardingBaseView,
    private val stopParkingAssistanceIndicatorUseCase: ActivityTransitionView,
    internal val evChargingButtonUseCase: EvChargingZoneSelectionView,
    private val directPaymentUseCase: DirectPaymentSelector,
    private val ticketReservationUseCase: TicketActionView
) : BasePresenter(view, analyticsTracker), ActionListener {

    /**
     * Current duration choice, where Minutes is a slider duration and Time is an absolute end
     * picked in the time picker. It is null until setupTimeoutSelection, setFixedTimeout or
     * setDefaultTimeout assigns it, and while it is null sendParkIn, refreshProbableCost and
     * refreshTimeoutText return without doing anything.
     */
    private var selectedTimeout: ParkingSessionData? = null
    /**
     * Vehicle loaded by onVehicleSelected and awaiting confirmation; onParkInConfirmed sends the
     * park-in with it and does nothing while it is null.
     */
    internal var overlayVehicle: Vehicle? = null
    /**
     * Set from the zone's approved discount id in onCreate or through setFeeZoneCode, and passed
     * to the direct start request; whether it is non-null also sets the stop-assistance check in
     * the probable-cost presenter.
     */
    private var feeZoneCode: String? = null

    /**
     * Becomes true when the user moves the slider or picks an end time and is never reset. After a
     * successful park-in the duration is then stored as this zone's default, and a changed-timeout
     * event is tracked.
     */
    private var hasUserSelectedToSetDefaultTimeout = false

    /**
     * Wall-clock millis at which the latest sendParkIn began; waitForMinimumProgressTime measures
     * from it. While it is still 0, the elapsed time equals the current epoch millis, so no delay
     * is added.
     */
    private var origin: Long = 0
    /**
     * Set when tryToParkIn finds no current user; DidCompleteCreateAccountFlowEvent clears it and
     * retries the park-in once.
     */
    private var pendingLoginVehicle = false
    /**
     * Account type used to pick the payment account, since getSelectedPaymentAccount returns the
     * first account with this type. Error paths reset it to Private or to the type of a rejected
     * account.
     */
    private var selectedUsageType: UsageType = UsageType.Private
    /**
     * Minimum time the park-in progress stays visible, in milliseconds: 1000 is one second.
     */
    private var maxParkingDurationMillis: Long = 1000

    /**
     * Refreshes the button text in the background and loads the vehicle by id. Once loaded, the
     * vehicle is stored in overlayVehicle and the confirmation dialog is shown.
     */
    fun selectVehicle(vehicle: Vehicle) {
        setupParkInButtonText()
        onVehicleSelected(vehicle.id.id)
    }

    /**
     * setupParkingState is the step that chooses between the short-term layout and the unavailable
     * layout, and it sets the first selectedTimeout. The other steps only read parkingZone and
     * feeZone as they were at construction.
     */
    override fun onCreate() {
        super.onCreate()
        setupZoneInfo()
        setupZoneDetails()
        setupParkingState()
        setupStopParkingAssistance()
        setupEvChargingButton()
        setupFeeZoneCode()
        setupOnboardingSlide()
    }

    /**
     * Login and account creation both reload and refresh the probable cost and refresh the direct
     * payment selector; only login also updates the park-in button text. A finished account flow
     * resumes a park-in only if tryToParkIn had flagged one as waiting.
     */
    fun onAppEvent(event: AppEvent) {
        when (event) {
            DidLoginEvent -> {
                reloadProbableCost()
                refreshSettings()
                onEvChargingConfirm()
                setupParkInButtonText()
            }
            DidCreateAccountEvent -> {
                reloadProbableCost()
                refreshSettings()
                onEvChargingConfirm()
            }
            DidCompleteCreateAccountFlowEvent -> {
                // Continue the park-in that was waiting for the login.
                if (pendingLoginVehicle) {
                    pendingLoginVehicle = false
                    tryToParkIn()
                }
            }
            DirectPaymentMethodDidChangeEvent -> {
                onEvChargingConfirm()
            }
            else -> Unit
        }
    }

    /**
     * Each collaborator is detached before the view is cleared. Coroutines still running
     * afterwards reach only view?. calls, which are skipped once view is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        probableCostUseCase.detachView()
        onboardingSlideUseCase.detach()
        stopParkingAssistanceIndicatorUseCase.detachView()
        evChargingButtonUseCase.onViewDetached()
        directPaymentUseCase.detachView()
        ticketReservationUseCase.detachView()
        view = null
    }

    /**
     * Only recomputes the probable cost for the current timeout; it does nothing when no timeout
     * is set.
     */
    fun refreshSettings() {
        refreshProbableCost()
    }

    /**
     * setupCyraToUnavailable passes false so the cost summary refreshes without a loading
     * indicator; every other caller uses the default true.
     */
    private fun refreshProbableCost(showLoading: Boolean = true) {
        val timeout = selectedTimeout ?: return
        refreshProbableCostForTimeout(timeout, showLoading)
    }

    /**
     * The payment account is looked up on the background dispatcher and handed to the
     * probable-cost presenter on Main. It is null when no account matches selectedUsageType.
     */
    private fun refreshProbableCostForTimeout(timeout: ParkingSessionData, showLoading: Boolean = true) {
        CoroutineScope(coroutineDispatcher).launch {
            val selectedPaymentAccount = getSelectedPaymentAccount()

            withContext(Dispatchers.Main) {
                probableCostUseCase.refreshProbableCostForTimeout(timeout, selectedPaymentAccount, showLoading)
            }
        }
    }

    /**
     * Same lookup-then-Main pattern as the cost refresh; the EV filter may receive a null account.
     */
    private fun setupEvChargingButton() {
        CoroutineScope(coroutineDispatcher).launch {
            val selectedPaymentAccount = getSelectedPaymentAccount()

            withContext(Dispatchers.Main) {
                evChargingButtonUseCase.showFilter(selectedPaymentAccount)
            }
        }
    }

    /**
     * Shows the chosen charge point together with the account that currently matches
     * selectedUsageType, which may be null.
     */
    fun onEvChargePointSelected(chargePoint: EvChargePoint) {
        CoroutineScope(coroutineDispatcher).launch {
            val selectedPaymentAccount = getSelectedPaymentAccount()

            withContext(Dispatchers.Main) {
                evChargingButtonUseCase.showZoneWithFilter(chargePoint, selectedPaymentAccount)
            }
        }
    }

    fun onEvChargingPointSelectedAction() {
        evChargingButtonUseCase.onEvChargingButtonClick()
    }

    fun onEvChargingPointSelectedCancel() {
        evChargingButtonUseCase.showSelection()
    }

    fun onEvChargingPointSelectedCancelAction() {
        directPaymentUseCase.onStop()
    }

    fun onEvChargingPointSelectedLoader() {
        analyticsTracker.trackEvent(LoaderShownEvent)
    }

    /**
     * Tracks the event and then shows the error; a non-null message also triggers a background
     * reload of the zone.
     */
    override fun onMessage(message: String?) {
        analyticsTracker.trackEvent(MessageShownEvent)
        showErrorMessage(message)
    }

    /**
     * Restarts the whole flow from the login check, not from the confirmation dialog.
     */
    fun onVehicleSelectedRetry() {
        tryToParkIn()
    }

    fun onVehicleSelectedActionRetry() {
        stopParkingAssistanceIndicatorUseCase.showPermissionDialog()
    }

    fun onVehicleSelectedTry() {
        onVehicleSelectedRetry()
    }

    fun onEvChargingRetry() {
        stopParkingAssistanceIndicatorUseCase.hideDialog()
    }

    /**
     * Only refreshes the direct payment selector. It is called after login, after account
     * creation, after a payment method change and at the end of setupCyraTo.
     */
    private fun onEvChargingConfirm() {
        directPaymentUseCase.onRefresh()
    }

    fun onEvChargingRefresh() {
        onVehicleSelectedRetry()
    }

    fun onEvChargingCancel() {
        directPaymentUseCase.onAddPaymentMethod()
    }

    /**
     * Needs both a fee zone id and a selected timeout; without either it returns silently and
     * shows no progress. showProgress is false only on the retry made after the payment accounts
     * were refreshed, and that flag is what stops a second refresh.
     */
    private fun sendParkIn(vehicle: Vehicle, showProgress: Boolean = true) {

        val feeZoneId = feeZone?.id
        val timeout = selectedTimeout

        if (feeZoneId == null || timeout == null) {
            return
        }

        // Set before any network work, so the minimum progress time also covers the account lookup
        // and the start request.
        origin = System.currentTimeMillis()

        if (showProgress) {
            view?.showProgress()
        }

        CoroutineScope(coroutineDispatcher).launch {
            val paymentAccount = getSelectedPaymentAccount()

            // Without a selectable account for the current usage type, the account types are
            // fetched. A successful fetch resets the usage type to Private and calls sendParkIn
            // again without the progress refresh. If that second attempt still finds no private
            // account, the user is told one is required.
            if (paymentAccount == null) {
                if (showProgress) {
                    refreshPaymentAccountsForParkIn(vehicle)
                } else {
                    withContext(Dispatchers.Main) {
                        onPrivatePaymentAccountRequired()
                    }
                }
                return@launch
            }

            // Registered users do not start parking here. The reservation data goes to the ticket
            // reservation collaborator, with this presenter passed as its ActionListener.
            if (accountRepository.isRegistered()) {
                val data = ReserveTicketData.Reserve(
                    parkingZone = Zone.ParkingZone(parkingZone),
                    feeZoneId = feeZoneId,
                    vehicle = vehicle,
                    timeout = timeout,
                    paymentAccountId = paymentAccount.id,
                )

                ticketReservationUseCase.showResult(data, this@ParkingZoneDetailsShortTermPresenter)
                return@launch
            }

            // The direct start also carries the selected EV charging zone id, if any, and the fee
            // zone code, either of which may be null.
            val result = cyraToRepository.startParkingWithPayment(
                Zone.ParkingZone(parkingZone),
                feeZoneId.id,
                vehicle.id.id,
                timeout,
                paymentAccount.id.id,
                evChargingButtonUseCase.getSelectedZone()?.id,
                feeZoneCode
            )

            // The default timeout and account index are saved on the background dispatcher before
            // the result is handled on Main.
            if (result is StartCyraToResult.Success) {
                savePreferencesForParking(result.data.cyraTo)
            }

            // Keeps the progress visible for at least maxParkingDurationMillis from origin,
            // however fast the request returned.
            waitForMinimumProgressTime()

            withContext(Dispatchers.Main) {
                // The collector is built from the start result, this presenter and the vehicle,
                // then invoked with the Main-context scope as its argument.
                SendParkInCollector(result, this@ParkingZoneDetailsShortTermPresenter, vehicle)(this)
            }
        }
    }

    /**
     * The user is read in the background. With no user, the park-in waits for
     * DidCompleteCreateAccountFlowEvent; a plain DidLoginEvent does not resume it.
     */
    private fun tryToParkIn() {
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()

            withContext(Dispatchers.Main) {
                if (user != null) {
                    checkRequirementsAndParkIn()
                } else {
                    pendingLoginVehicle = true
                    view?.showLoginRequiredDialog()
                }
            }
        }
    }

    /**
     * After loading, the vehicle replaces overlayVehicle and the confirmation is requested. If the
     * lookup yields null, no confirmation is shown.
     */
    fun onVehicleSelected(vehicleId: Long) {
        CoroutineScope(coroutineDispatcher).launch {
            val vehicle = vehicleRepository.getVehicle(vehicleId)

            withContext(Dispatchers.Main) {
                overlayVehicle = vehicle
                view?.showChangeVehicleText()
                onParkInConfirmationRequired()
            }
        }
    }

    /**
     * Payment errors and card errors both end in the add-payment-method info after the minimum
     * progress time; message errors show the message right away.
     */
    override fun onAction(prepareReserveTicketError: PrepareReserveTicketError) {
        when (prepareReserveTicketError) {
            is PrepareReserveTicketError.PrepareErrorMessage -> showErrorMessage(prepareReserveTicketError.message)
            is PrepareReserveTicketError.PrepareErrorPayment ->
                handlePrepareReserveTicketError(prepareReserveTicketError)

            is PrepareReserveTicketError.PrepareErrorCard ->
                handlePrepareReserveTicketError(prepareReserveTicketError)
        }
    }

    /**
     * Only Reserve data leads to a start request, and it is sent without a reservation id; every
     * other variant is ignored.
     */
    override fun onStatusChanged(reserveTicketData: ReserveTicketData) {
        when (reserveTicketData) {
            is ReserveTicketData.Reserve -> reserveTicket(reserveTicketData)
            else -> Unit
        }
    }

    /**
     * Same as onStatusChanged, but forwards the given reservation id into the start request.
     */
    fun onReserveTicketData(
        reserveTicketData: ReserveTicketData, reservationId: String?
    ) {
        when (reserveTicketData) {
            is ReserveTicketData.Reserve -> reserveTicket(reserveTicketData, reservationId)
            else -> Unit
        }
    }

    override fun onSelect(result: ParkingMode) {
        // Only short-term results continue. Other reservation outcomes are handled elsewhere.
        if (result is ParkingMode.ShortTerm) {
            // Preferences are saved in the background, then success is reported on Main with a
            // null message, which the view receives as an empty string.
            CoroutineScope(coroutineDispatcher).launch {

                savePreferencesForParking(result.cyraTo)

                withContext(Dispatchers.Main) {
                    onParkInSuccess(result.cyraTo, null)
                }
            }
        }
    }

    /**
     * Does nothing until onVehicleSelected has stored a vehicle.
     */
    fun onParkInConfirmationRequired() {
        overlayVehicle?.let {
            showParkInConfirmation(it)
        }
    }

    /**
     * On success, the usage type is reset and the park-in is retried. On failure,
     * showErrorMessage(null) shows the generic error without reloading the zone.
     */
    private fun refreshPaymentAccountsForParkIn(vehicle: Vehicle) {
        CoroutineScope(coroutineDispatcher).launch {
            val result = paymentAccountRepository.refreshPaymentAccounts()

            withContext(Dispatchers.Main) {
                if (result is Result.Success) {
                    onPaymentAccountsRefreshed(result.value, vehicle)
                } else {
                    showErrorMessage(null)
                }
            }
        }
    }

    override fun onRetry() {
        open()
    }

    override fun onCancel() {
        directPaymentUseCase.onAddPaymentMethod()
    }

    /**
     * The default timeout is stored under the zone id of the returned parking, and only after the
     * user changed the duration. The account index is always updated from the parking's payment
     * account among the current account types.
     */
    private suspend fun savePreferencesForParking(parking: CyraTo) {
        if (hasUserSelectedToSetDefaultTimeout) {
            val timeoutMinutes = parking.duration.timeoutInMinutes
            parkingPreferences.setDefaultTimeout(parking.parkingZone.id.value, timeoutMinutes)
        }

        val paymentAccounts = paymentAccountRepository.getPaymentAccountTypes()
        updateSelectedAccountIndexFromType(
            parkingPreferences,
            parking.paymentAccount,
            paymentAccounts
        )
    }

    /**
     * Reads all accounts each time and returns the first one whose type equals selectedUsageType;
     * it returns null for an empty list or when no type matches.
     */
    private suspend fun getSelectedPaymentAccount(): PaymentAccount? {
        val paymentAccounts = paymentAccountRepository.getAllPaymentAccounts()
        return paymentAccounts.firstOrNull { it.type == selectedUsageType }
    }

    /**
     * A missing reservation id is replaced with an empty string. Whatever the start outcome, it
     * goes to the reservation collaborator on Main together with a new-parking request for the
     * same zone.
     */
    private fun reserveTicket(reserveTicketData: ReserveTicketData.Reserve, reservationId: String? = null) {
        CoroutineScope(coroutineDispatcher).launch {
            val startCyraToResult = cyraToRepository.startCyraTo(
                reserveTicketData.parkingZone.id.value,
                reserveTicketData.feeZoneId.id,
                reserveTicketData.vehicle.id.id,
                reserveTicketData.timeout,
                reserveTicketData.paymentAccountId.id,
                reservationId ?: "",
            )

            waitForMinimumProgressTime()

            withContext(Dispatchers.Main) {
                ticketReservationUseCase.showSelection(
                    ReservationRequest.NewParking(reserveTicketData.parkingZone),
                    startCyraToResult,
                    this@ParkingZoneDetailsShortTermPresenter
                )
            }
        }
    }

    /**
     * Waits out the minimum progress time before hiding the progress, so the error never replaces
     * the progress too early.
     */
    private fun handlePrepareReserveTicketError(error: PrepareReserveTicketError) {
        CoroutineScope(coroutineDispatcher).launch {
            waitForMinimumProgressTime()

            withContext(Dispatchers.Main) {
                view?.hideProgress()
                view?.showAddPaymentMethodInfo()
                hapticFeedbackGenerator.onOutcome(Outcome.Failure)
            }
        }
    }

    /**
     * The button text depends only on whether any vehicle is stored locally.
     */
    private fun setupParkInButtonText() {
        CoroutineScope(coroutineDispatcher).launch {
            val vehicles = vehicleRepository.getVehiclesFromStorage()
            withContext(Dispatchers.Main) {
                showParkInButtonText(vehicles.isNotEmpty())
            }
        }
    }

    /**
     * Only clears the current cost. It runs before the timeout is set up and again each time the
     * cost is shown.
     */
    private fun startProbableCostUpdates() {
        probableCostUseCase.clearProbableCost()
    }

    private fun onParkInNetworkError() {
        view?.hideProgress()
        view?.showNetworkError()
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Parkings without a charging session get no EV notification.
     */
    private fun scheduleEvChargingNotifications(session: PriraVan?) {
        if (session != null) {
            scheduleNotificationsUseCase.scheduleEvChargeNotification(session)
        }
    }

    /**
     * A null message is shown as empty text next to the title.
     */
    internal fun onParkInAlert(title: String?, message: String?) {
        view?.hideProgress()
        view?.showMessage(title, message ?: "")
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun scheduleParkingNotifications(parking: CyraTo) {
        scheduleNotificationsUseCase.scheduleCyraToNotification(parking)
    }

    /**
     * A non-null message also starts a zone reload whose result replaces parkingZone. A null
     * message shows the generic error and skips the reload.
     */
    override fun showErrorMessage(message: String?) {
        view?.hideProgress()
        if (message != null) {
            view?.showMessage(message)
            refreshParkingZoneInfo()
        } else {
            view?.showGenericError()
        }
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Notifications are scheduled for the parking that is already running, then failure feedback
     * is given and the view opens that parking.
     */
    internal fun onAlreadyParked(parking: CyraTo) {
        scheduleParkingNotifications(parking)
        view?.hideProgress()
        view?.showLicenseNumberMessage(parking.vehicle.licenseNumber)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
        // The running parking opens with its own zone.
        view?.onParkingStarted(parking, "")
    }

    private fun onParkInConflict(parkingId: Long, message: String?) {
        view?.hideProgress()
        view?.showOngoingParking(parkingId, message ?: "")
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Used when the zone forbids user-set durations, so the duration comes from the fee zone
     * maximum or its default.
     */
    private fun setFixedTimeout(feeZone: FeeZone) {
        val minutes = feeZone.maxMinutesOrDefault()
        selectedTimeout = ParkingSessionData.Minutes(minutes)
    }

    internal fun onParkInNotAllowed() {
        view?.hideProgress()
        view?.showNotAvailableMessage()
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * A null discount at any level gives a null code, which also sets the stop-assistance check to
     * false.
     */
    private fun setupFeeZoneCode() {
        setFeeZoneCode(parkingZone.approvedDiscount?.approvedDiscountId?.id)
    }

    /**
     * Switches selectedUsageType to the type of the rejected account and reports that type to the
     * view as selected.
     */
    internal fun onPaymentAccountNotAllowed(paymentAccount: PaymentAccount) {
        selectedUsageType = paymentAccount.type
        view?.hideProgress()
        view?.showNameMessage(paymentAccount.name)
        view?.onPaymentAccountSelected(paymentAccount.type)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Sets the usage type back to Private and mirrors that choice in the view.
     */
    internal fun onPrivatePaymentAccountRequired() {
        selectedUsageType = UsageType.Private
        view?.hideProgress()
        view?.showPrivatePaymentAccountRequired()
        view?.onPaymentAccountSelected(selectedUsageType)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Display messages are shown one by one, after the fee info, the restriction info and the cost
     * visibility.
     */
    private fun setupZoneDetails() {
        setupFeeZoneInformation()
        setupRestrictionInfo()
        setupProbableCostVisibility()
        for (detail in parkingZone.displayMessages) {
            view?.showMessage(detail.text)
        }
    }

    internal fun onParkInWarning(title: String?, message: String?) {
        view?.hideProgress()
        view?.showMessage(title, message ?: "")
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * A missing fee zone or description counts as empty, and nothing is shown.
     */
    private fun setupFeeZoneInformation() {
        val information = feeZone?.description ?: ""
        if (information.isNotEmpty()) {
            view?.showInformation(information)
        }
    }

    /**
     * Tracks the changed-timeout and charging events when they apply, schedules the parking and EV
     * notifications, and gives success feedback before opening the parking.
     */
    internal fun onParkInSuccess(parking: CyraTo, message: String?) {
        if (hasUserSelectedToSetDefaultTimeout) {
            analyticsTracker.trackEvent(ParkInWithChangedTimeoutEvent)
        }
        if (parking.priraVan != null) {
            analyticsTracker.trackEvent(ZoneStartCharging)
        }
        scheduleParkingNotifications(parking)
        scheduleEvChargingNotifications(parking.priraVan)
        hapticFeedbackGenerator.onOutcome(Outcome.Success)
        val details = parking.parkingZone.displayMessages
        // The view gets this presenter's current zone, possibly refreshed, carrying the display
        // messages from the returned parking's zone.
        val startedParking = parking.copy(parkingZone = parkingZone.copy(displayMessages = details))
        view?.onParkingStarted(startedParking, message ?: "")
    }

    private fun showParkInConfirmation(vehicle: Vehicle) {
        view?.hideProgress()
        view?.showConfirmVehicle(vehicle)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    internal fun showParkInButtonText(hasVehicles: Boolean) {
        if (hasVehicles) {
            view?.showSelectVehicleText()
        } else {
            view?.showAddVehicleText()
        }
    }

    /**
     * The cost stays visible unless the zone itself turns it off; the fee zone price is not
     * checked here.
     */
    private fun setupProbableCostVisibility() {
        if (!parkingZone.showsProbableCost) {
            view?.hideProbableCost()
        }
    }

    /**
     * The per-zone stored default falls back to the fee zone default and then to 30 minutes.
     */
    private fun setDefaultTimeout(feeZone: FeeZone) {
        val minutes = parkingPreferences.getDefaultTimeout(parkingZone.id.value, feeZone.defaultTimeoutMinutes ?: 30)
        selectedTimeout = ParkingSessionData.Minutes(minutes)
    }

    private fun setupRestrictionInfo() {
        if (parkingZone.hasRestrictions) {
            view?.showInfoMessage()
        }
    }

    private fun setupStopParkingAssistance() {
        stopParkingAssistanceIndicatorUseCase.showParkingInfo(parkingZone, feeZone)
    }

    private fun onParkInIgnored() {}

    /**
     * Short-term parking is offered only with a fee zone, a zone that does not prohibit it, and a
     * fee zone that allows short term; a missing fee zone always leads to the unavailable layout.
     */
    private fun setupParkingState() {
        val feeZone = feeZone
        if (feeZone != null && !parkingZone.isCyraToProhibited && feeZone.allowsShortTerm()) {
            setupCyraTo(feeZone)
        } else {
            setupCyraToUnavailable()
        }
    }

    /**
     * Only ParkingZone results replace the zone; feeZone stays the one given at construction.
     */
    internal fun onParkingZoneRefreshed(zone: Zone) {
        if (zone is Zone.ParkingZone) {
            parkingZone = zone.parkingZone
        }
    }

    /**
     * With user-set durations, the cost is cleared, the stored default is selected, and the text
     * and cost are refreshed. Otherwise the fixed fee-zone duration is used and both duration
     * controls are hidden. Both branches end by showing the park-in button.
     */
    private fun setupCyraTo(feeZone: FeeZone) {
        if (!parkingZone.prohibitUserSetTimeout) {
            startProbableCostUpdates()
            setupTimeoutSelection(feeZone)
            refreshTimeoutText()
            refreshProbableCost()
        } else {
            setFixedTimeout(feeZone)
            refreshProbableCost()
            view?.hideDurationPicker()
            view?.hideDuration()
        }
        setupParkInButtonText()
        onEvChargingConfirm()
        view?.showParkInButton()
    }

    /**
     * Unlike showErrorMessage, an empty message also falls back to the generic error, and no zone
     * reload is started.
     */
    internal fun showMessageOrGenericError(message: String?) {
        view?.hideProgress()
        if (message.isNotNullOrEmpty()) {
            view?.showMessage(message!!)
        } else {
            view?.showGenericError()
        }
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * All park-in controls are hidden. A cost summary is still shown for the stored default
     * duration when the zone and fee zone both allow a cost and a fee zone exists.
     */
    private fun setupCyraToUnavailable() {
        view?.hideStartButton()
        view?.hideDurationPicker()
        view?.hideTimeout()
        view?.hideVehicleButton()
        view?.hidePaymentAccounts()
        view?.showNotAvailableMessage()
        probableCostUseCase.hideProbableCost()
        if (isProbableCostAvailable() && feeZone != null) {
            view?.showCostSummary()
            setDefaultTimeout(feeZone)
            refreshProbableCost(false)
        } else {
            view?.hideProbableCost()
            view?.hideCostSummary()
        }
        view?.hideDuration()
    }

    /**
     * The usage type is reset to Private before the retry. The retry passes showProgress false, so
     * a still-missing account leads to onPrivatePaymentAccountRequired instead of another refresh.
     */
    private fun onPaymentAccountsRefreshed(paymentAccounts: RefreshPaymentAccountData, vehicle: Vehicle) {
        selectedUsageType = UsageType.Private
        if (paymentAccounts.paymentAccounts.isNotEmpty()) {
            sendParkIn(vehicle, false)
        } else {
            view?.hideProgress()
            view?.showGenericError()
            hapticFeedbackGenerator.onOutcome(Outcome.Failure)
        }
    }

    /**
     * The slider runs from 30 minutes up to the fee zone maximum, with 30 as the fallback. With a
     * maximum of 30 or less, as with a null maximum, the picker is hidden, but selectedTimeout is
     * still set from the stored default.
     */
    private fun setupTimeoutSelection(feeZone: FeeZone) {
        val maxTimeoutMinutes = feeZone.maxTimeoutMinutes ?: 30
        val defaultTimeoutMinutes = parkingPreferences.getDefaultTimeout(parkingZone.id.value, feeZone.defaultTimeoutMinutes ?: 30)
        selectedTimeout = ParkingSessionData.Minutes(defaultTimeoutMinutes)
        if (maxTimeoutMinutes > 30) {
            view?.setMinDurationText(timeFormatter.format2(30, false, false))
            view?.setMaxDurationText(timeFormatter.format2(maxTimeoutMinutes, false, false))
            view?.setDurationRange(countSteps(30, maxTimeoutMinutes), maxTimeoutMinutes)
            view?.setSliderValue(countStepsUntil(30, maxTimeoutMinutes, defaultTimeoutMinutes))
        } else {
            view?.hideDurationPicker()
        }
    }

    private fun showPaymentAccountRefreshConfirmation(vehicle: Vehicle) {
        view?.hideProgress()
        view?.showConfirmationDialog(object : DialogCallback {
            override fun onConfirm() {
                view?.showProgress()
                refreshPaymentAccountsForParkIn(vehicle)
            }
        })
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * An empty address hides the description, and a null guidance hides the sign.
     */
    private fun setupZoneInfo() {
        view?.setZoneCode(parkingZone.zoneCode)
        view?.setZoneName(parkingZone.name)
        val description = parkingZone.formattedAddress
        if (description.isNotEmpty()) {
            view?.setZoneAddress(description)
        } else {
            view?.hideDescription()
        }
        val sign = parkingZone.guidance
        if (sign != null) {
            view?.setGuidance(sign)
        } else {
            view?.hideSign()
        }
    }

    /**
     * Needs both the zone to show costs and the fee zone to have a price; without a fee zone it
     * returns false.
     */
    private fun isProbableCostAvailable(): Boolean {
        val hasPrice = feeZone?.hasPrice ?: false
        return parkingZone.showsProbableCost && hasPrice
    }

    private fun reloadProbableCost() {
        probableCostUseCase.onCostRefresh()
    }

    private fun setupOnboardingSlide() {
        onboardingSlideUseCase.showOnboardingSlideIfNeeded()
    }

    // Keeps the park-in progress visible for at least maxParkingDurationMillis after it started.
    private suspend fun waitForMinimumProgressTime() {
        // For example, origin 10_000 and now 10_400 give an elapsed time of 400, below 1000, so
        // the delay is 600 ms.
        val elapsedMillis = System.currentTimeMillis() - origin
        val minimumMillis = maxParkingDurationMillis
        if (elapsedMillis < minimumMillis) {
            delay(minimumMillis - elapsedMillis)
        }
    }

    /**
     * With no stored vehicles the select-vehicle view is shown; otherwise the vehicle list is
     * shown.
     */
    private fun showVehicleListOrAddVehicleDialog() {
        CoroutineScope(coroutineDispatcher).launch {
            val vehicles = vehicleRepository.getVehiclesFromStorage()
            withContext(Dispatchers.Main) {
                if (vehicles.isEmpty()) {
                    view?.showSelectVehicle()
                } else {
                    view?.showVehicleList()
                }
            }
        }
    }

    /**
     * Minutes gives now plus the minutes, and Time gives its own instant. With no timeout, the
     * stored default from now is used; for example, a default of 45 minutes gives now plus 45
     * minutes.
     */
    private fun getSelectedEndTime(feeZone: FeeZone): Date {
        return when (val timeout = selectedTimeout) {
            is ParkingSessionData.Minutes -> minutesFromNow(timeout.minutes)
            is ParkingSessionData.Time -> timeout.time.toDate()
            else -> minutesFromNow(parkingPreferences.getDefaultTimeout(parkingZone.id.value, feeZone.defaultTimeoutMinutes ?: 30))
        }
    }

    private fun getEndTimeMillis(timeout: ParkingSessionData): Long {
        return when (timeout) {
            is ParkingSessionData.Minutes -> millisFromNow(timeout.minutes)
            is ParkingSessionData.Time -> timeout.time.toInstant().toEpochMilli()
        }
    }

    private fun hasFeeZoneCode(): Boolean {
        return feeZoneCode != null
    }

    /**
     * A Time end is converted to minutes from now and rounded up.
     */
    private fun getTimeoutMinutes(timeout: ParkingSessionData): Int {
        return when (timeout) {
            is ParkingSessionData.Minutes -> timeout.minutes
            is ParkingSessionData.Time -> minutesBetween(clock.now(), timeout.time.toInstant().toEpochMilli())
        }
    }

    private fun minutesFromNow(minutes: Int): Date {
        return Date(millisFromNow(minutes))
    }

    /**
     * An authorized zone goes straight to vehicle choice. An unauthorized zone that allows
     * applying in the app shows the authorization dialog. Any other case shows the refusal reason,
     * or empty text when there is none.
     */
    private fun handleZoneRequirement() {
        if (isZoneRequirementFulfilled()) {
            showVehicleListOrAddVehicleDialog()
        } else if (canFulfillRequirementInApp()) {
            val requirement = feeZone?.authorization
            val zone = parkingZone
            if (requirement != null) {
                view?.showAuthorizationDialog(requirement, zone)
            }
        } else {
            view?.showMessage(feeZone?.authorization?.applicationNotAllowedReason ?: "")
        }
    }

    private fun millisFromNow(minutes: Int): Long {
        return clock.now() + minutes.minutesToMillis()
    }

    /**
     * A fee zone without authorization data skips every requirement check.
     */
    private fun checkRequirementsAndParkIn() {
        if (hasZoneRequirement()) {
            handleZoneRequirement()
        } else {
            showVehicleListOrAddVehicleDialog()
        }
    }

    /**
     * A missing authorization counts as applicable in the app.
     */
    private fun canFulfillRequirementInApp(): Boolean {
        return feeZone?.authorization?.applicationAllowed ?: true
    }

    private fun hasZoneRequirement(): Boolean {
        return feeZone?.authorization != null
    }

    /**
     * A missing authorization counts as fulfilled.
     */
    private fun isZoneRequirementFulfilled(): Boolean {
        return feeZone?.authorization?.authorized ?: true
    }

    // Rounds up to whole minutes.
    private fun minutesBetween(fromMillis: Long, toMillis: Long): Int {
        // For example, 61_000 ms is about 1.02 minutes and rounds up to 2. A past time of -30_000
        // ms gives ceil(-0.5), which converts to 0.
        return ceil((toMillis - fromMillis).toDouble() / 1.minutesToMillis()).toInt()
    }

    private fun refreshEvChargingForPaymentAccount() {
        CoroutineScope(coroutineDispatcher).launch {
            val selectedPaymentAccount = getSelectedPaymentAccount()

            withContext(Dispatchers.Main) {
                evChargingButtonUseCase.updateFilter(selectedPaymentAccount)
            }
        }
    }

    /**
     * Does nothing before any timeout is set.
     */
    private fun refreshTimeoutText() {
        val timeout = selectedTimeout ?: return
        showTimeout(timeout)
    }

    /**
     * Durations under 1440 minutes are formatted with both flags true, longer ones with both
     * false. For a Minutes timeout the end time is recomputed from now on each call.
     */
    private fun showTimeout(timeout: ParkingSessionData) {
        val minutes = getTimeoutMinutes(timeout)
        if (minutes < 1440) {
            view?.setDurationText(timeFormatter.format2(minutes, true, true))
        } else {
            view?.setDurationText(timeFormatter.format2(minutes, false, false))
        }
        view?.setTimeoutText(relativeDateTimeFormatter.format(getEndTimeMillis(timeout)))
    }

    /**
     * Failed reloads are ignored, and a successful one replaces parkingZone through
     * onParkingZoneRefreshed.
     */
    private fun refreshParkingZoneInfo() {
        CoroutineScope(coroutineDispatcher).launch {
            val result = zoneRepository.getParkingZone(parkingZone.id.value)

            withContext(Dispatchers.Main) {
                if (result is ParkingZoneResult.Success) {
                    onParkingZoneRefreshed(result.data)
                }
            }
        }
    }

    /**
     * Tracks the start event and asks for a reservation action on the current zone, with this
     * presenter as the listener.
     */
    fun onReserveTicketClicked() {
        analyticsTracker.trackEvent(TicketReservationStartedEvent)
        val zone = Zone.ParkingZone(parkingZone)
        ticketReservationUseCase.showAction(ReservationRequest.NewParking(zone), this)
    }

    fun onParkingAssistanceAccepted() {
        stopParkingAssistanceIndicatorUseCase.showPermissionDialog()
    }

    fun onParkingAssistanceDeclined() {
        stopParkingAssistanceIndicatorUseCase.onPermissionDenied()
    }

    /**
     * Any non-null code, even an empty one, sets the stop-assistance check.
     */
    fun setFeeZoneCode(code: String?) {
        feeZoneCode = code
        probableCostUseCase.setStopAssistanceChecked(hasFeeZoneCode())
    }

    /**
     * The picker allows from 1 minute up to the fee zone maximum from now. For example, a null
     * maximum gives a window from now plus 1 to now plus 30 minutes. Without a fee zone nothing
     * opens.
     */
    fun onEndTimeClicked() {
        val feeZone = feeZone
        if (feeZone != null) {
            val maxTimeoutMinutes = feeZone.maxTimeoutMinutes ?: 30
            val minimumEndTime = minutesFromNow(1)
            val maximumEndTime = minutesFromNow(maxTimeoutMinutes)
            val selectedEndTime = getSelectedEndTime(feeZone)
            val maxTimeoutText = timeFormatter.format2(maxTimeoutMinutes, false, false)
            view?.showTimePicker(minimumEndTime, maximumEndTime, selectedEndTime, maxTimeoutText)
        }
    }

    fun onPaymentAccountClicked() {
        view?.showSwitchPaymentAccount()
    }

    /**
     * Returns silently when no timeout is set or no cost is known for the current usage type.
     */
    fun onProbableCostClicked() {
        val timeout = selectedTimeout ?: return
        val probableCost = probableCostUseCase.getProbableCost(timeout, selectedUsageType) ?: return
        val hasVariableTariff = hasVariableTariff(parkingZone)
        view?.showCostInformation(probableCost, hasVariableTariff)
    }

    fun onInfoClicked() {
        view?.showInformationDialog()
    }

    /**
     * Keeps the displayed end time current, because a Minutes timeout ends relative to now.
     */
    fun onTimeTick() {
        refreshTimeoutText()
    }

    /**
     * The slider step is mapped to minutes between 30 and the fee zone maximum. This neither
     * refreshes the cost nor tracks an event; onTimeoutSelected does that.
     */
    fun onTimeoutStepChanged(step: Int) {
        val maxTimeoutMinutes = feeZone?.maxTimeoutMinutes ?: 30
        val minutes = advanceSteps(30, maxTimeoutMinutes, step)
        val timeout = ParkingSessionData.Minutes(minutes)
        showTimeout(timeout)
        selectedTimeout = timeout
        hasUserSelectedToSetDefaultTimeout = true
    }

    fun onProbableCostShown() {
        startProbableCostUpdates()
    }

    fun parkIn(vehicle: Vehicle) {
        sendParkIn(vehicle)
    }

    /**
     * Tracks the selection and recomputes the cost for the timeout that was last stored.
     */
    fun onTimeoutSelected() {
        analyticsTracker.trackEvent(TimeoutSelectedEvent)
        refreshProbableCost()
    }

    fun onParkInConfirmed() {
        val vehicle = overlayVehicle ?: return
        sendParkIn(vehicle)
    }

    /**
     * The clamped minutes only place the slider, while selectedTimeout keeps the exact picked
     * date. For example, with a maximum of 120 and a date 200 minutes ahead, the slider sits at
     * 120 but the timeout stays 200 minutes out.
     */
    fun onEndTimeSelected(date: Date) {
        analyticsTracker.trackEvent(EndTimeSelectedEvent)
        val maxTimeoutMinutes = feeZone?.maxTimeoutMinutes ?: 30
        val minutes = minutesBetween(clock.now(), date.time).coerceIn(1, maxTimeoutMinutes)
        val timeout = ParkingSessionData.Time(date.toZonedDateTime())
        hasUserSelectedToSetDefaultTimeout = true
        selectedTimeout = timeout
        showTimeout(timeout)
        refreshProbableCostForTimeout(timeout)
        view?.markEndTimeSelected()
        view?.setSliderValue(countStepsUntil(30, maxTimeoutMinutes, minutes))
        view?.hideDuration()
    }

    /**
     * A new usage type changes which account getSelectedPaymentAccount returns, so both the EV
     * filter and the cost are refreshed.
     */
    fun onPaymentAccountTypeSelected(paymentAccountType: UsageType) {
        selectedUsageType = paymentAccountType
        refreshEvChargingForPaymentAccount()
        refreshProbableCost()
    }

    fun onPaymentMethodSelectionClicked() {
        view?.showManagePaymentMethods()
    }

    fun onPaymentMethodRefresh() {
        directPaymentUseCase.setupDirectPaymentMethodSelector()
    }

    fun onLocationPermissionRequested() {
        stopParkingAssistanceIndicatorUseCase.showPermissionDialog()
    }

    fun onChangePaymentMethodClicked() {
        directPaymentUseCase.onAddPaymentMethod()
    }

    fun onRequestPermissionsResult(grantResults: IntArray) {
        stopParkingAssistanceIndicatorUseCase.onPermissionResult(grantResults)
    }

    fun onAddCreditCardClicked(title: String, addCreditCardUrl: String) {
        view?.showWebPage(title, addCreditCardUrl)
    }

    fun onAddPaymentMethodClicked(title: String, addPaymentMethodUrl: String) {
        view?.showWebPage(title, addPaymentMethodUrl)
    }

    fun onSelectVehicleClicked() {
        showVehicleListOrAddVehicleDialog()
    }

    /**
     * Null data is ignored.
     */
    fun restorePaymentData(paymentData: PaymentData?) {
        paymentData?.let { ticketReservationUseCase.showState(it) }
    }

    /**
     * Makes the same reservation request as onReserveTicketClicked, but tracks no event.
     */
    fun pollPaymentStatus() {
        ticketReservationUseCase.showAction(ReservationRequest.NewParking(Zone.ParkingZone(parkingZone)), this)
    }

    /**
     * Reloads the zone after a notice, using the same path as error messages.
     */
    fun onNoticeDialogClosed() {
        refreshParkingZoneInfo()
    }

    fun onPlusSignUpClosed() {
        setupStopParkingAssistance()
    }

    /**
     * Closing and dismissing the payment methods both refresh the direct payment selector.
     */
    fun onPaymentMethodsClosed() {
        directPaymentUseCase.onRefresh()
    }

    fun onPaymentMethodsDismissed() {
        directPaymentUseCase.onRefresh()
    }

    fun onScreenClosed() {
        directPaymentUseCase.onStop()
    }
}
