package se.drareto.client.android.presenter.sylatro

import account.AccountRepository
import app.events2.AnalyticsTracker
import app.events2.LaunchSwishAppFailure
import app.events2.PollForStatus
import calculation.CalculationResult
import app.countries.CountryConfigurationProvider
import currency.CurrencyFormatter
import app.directpayment3.PaymentData
import app.directpayment3.PrepareReserveTicketError
import app.directpayment3.ReserveTicketData
import app.directpayment.ui.ActionListener
import app.directpayment.ui.DirectPaymentSelector
import app.directpayment.ui.ParkingMode
import app.directpayment.ui.ReservationRequest
import app.directpayment.ui.TicketActionView
import errors.BasePresenter
import errors.DialogCallback
import app.events.AppEvent
import app.events.DidCreateAccountEvent
import app.events.DidLoginEvent
import app.events.DirectPaymentMethodDidChangeEvent
import app.task.Callback
import app.task.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.longterm2.SylaTroExtendView
import app.longterm2.SylaTroListener
import sylatro.Cost
import app.longterm.model.SylaTro
import app.longterm.model.SylaTroFee
import app.sylatro.SylaTroRepository
import longtermrepository.PurchaseResult
import longtermrepository.toCostInformation
import app.notification.presenter.ScheduleNotificationsUseCase
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import paymentaccount.PaymentAccountRepository
import purchase.PurchaseSource
import reservation.ReservationResult
import util.isNotNullOrEmpty
import vehicle.Vehicle
import parkingzone.FeeZone
import parkingzone.ParkingZone
import parkingzone.ParkingZoneFee
import zone.ZoneFeeId
import java.text.DateFormat
import java.util.Date
import java.util.Locale

internal class SylaTroExtendPresenter(
    view: SylaTroExtendView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingId: Long,
    private val parkingZone: ParkingZone,
    private val feeZone: FeeZone,
    private val currencyFormatter: CurrencyFormatter,
    locale: Locale,
    private val accountRepository: AccountRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val hapticFeedbackGenerator: Callback,
    private val analyticsTracker: AnalyticsTracker,
    private val directPaymentUseCase: DirectPaymentSelector,
    private val ticketReservationUseCase: TicketActionView
) : BasePresenter(view, analyticsTracker), SylaTroListener, ActionListener {

    private var view: SylaTroExtendView? = view
    private var prepaid: Boolean = false

    private val selectedZones = mutableMapOf<ParkingZoneFee, Int>()

    private var selectedAccountId: UsageType? = null
    private var ticket: SylaTro? = null
    private var reservationTicket: Cost? = null

    private val selectedDate = Date()
    private val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)

    private var verificationTimeoutDuration: Long = 1000

    private var creditCardNumber: String? = null

    private var requestStartTime = 0L

    private var calculateJob: Job? = null

    /**
     * Called by the view when the user wants to buy the ticket.
     */
    fun onBuyTicketClicked() {
        sendBuyTicket()
    }

    /**
     * Show the current end date of the ticket.
     */
    private fun updateEndDate(ticket: SylaTro) {
        selectedDate.time = ticket.endDate
        view?.showExpiry(dateFormat.format(selectedDate))
    }

    /**
     * Show all zone fees with a zero count and reset their selection.
     */
    private fun loadZones() {
        for (zone in feeZone.zoneFees) {
            val name = zone.name
            val price = currencyFormatter.format(zone.price, zone.currency)
            // Every fee starts at a count of 0, so it is present as a map key while still counting
            // as unselected.
            selectedZones.put(zone, 0)
            view?.addZoneFee(zone.id, name, price, "0")
        }
    }

    /**
     * Initiate account add
     */
    fun onAddPaymentClicked() {
        analyticsTracker.trackEvent(PollForStatus)
        val purchaseSource = PurchaseSource.ParkingZoneSource(parkingZone)
        ticketReservationUseCase.startReservation(ReservationRequest.ReservationRequestItem(purchaseSource), this)
    }

    /**
     * Show information about payment terms.
     */
    fun onPaymentTermsClicked() {
        view?.showPaymentTerms()
    }

    fun showAddCreditCard(title: String, addCreditCardUrl: String) {
        view?.showWebView(title, addCreditCardUrl)
    }

    fun showAddPaymentMethod(title: String, addPaymentMethodUrl: String) {
        view?.showWebView(title, addPaymentMethodUrl)
    }

    /**
     * Called by the view when the user has clicked the confirm button.
     */
    fun onCalculateAndConfirm() {
        sendCalculateTimeoutAndCostAndShowConfirmDialog()
    }

    /**
     * Reload the direct payment state after login, account creation or a changed payment method.
     */
    fun onEvent(event: AppEvent) {
        if (event == DidLoginEvent || event == DidCreateAccountEvent || event == DirectPaymentMethodDidChangeEvent) {
            directPaymentUseCase.refresh()
        }
    }

    /**
     * Retry buying the ticket.
     */
    fun onRefresh() {
        sendBuyTicket()
    }

    /**
     * Reserve the ticket with an additional code.
     *
     * @param reserveTicketData the reservation data.
     * @param creditCardNumber the code sent with the reservation.
     */
    fun reserveTicketWithSms(reserveTicketData: ReserveTicketData, creditCardNumber: String?) {
        // Data of any other subtype is ignored.
        val reservationTicketItem = reserveTicketData as? ReserveTicketData.ReserveTicketDataItem ?: return
        reserveTicket(reservationTicketItem, creditCardNumber)
    }

    fun onTicketInfoClicked() {
        directPaymentUseCase.showPaymentOptions()
    }

    /**
     * Called by the view when the user wants to purchase the selected zones.
     */
    fun onPurchaseRequested() {
        if (hasSelectedZones()) {
            // Without a loaded ticket, nothing happens when zones are selected, and no message is
            // shown.
            val vehicle = ticket?.vehicle
            if (vehicle != null) {
                if (hasPaymentAccount()) {
                    checkAuthorizationAndConfirm()
                } else if (parkingZone.requiresVerifiedVehicle && !vehicle.isVerified) {
                    view?.showVehicleNotAllowed(vehicle)
                } else {
                    sendCalculateTimeoutAndCostAndShowConfirmDialog()
                }
            }
        } else {
            view?.showNoZonesSelected()
        }
    }

    fun onPaymentDetailsClicked() {
        if (!hasSelectedZones()) {
            view?.showSelectZonesFirst()
        } else {
            val costInformation = reservationTicket?.toCostInformation()
            if (costInformation != null) {
                view?.showPaymentJourney(costInformation)
            }
        }
    }

    fun onErrorWithAnalytics(message: String) {
        analyticsTracker.trackEvent(LaunchSwishAppFailure)
        showError(message)
    }

    fun onZoneAction() {
        directPaymentUseCase.showPaymentInfo()
    }

    fun setCreditCardNumber(creditCardNumber: String?) {
        this.creditCardNumber = creditCardNumber
        view?.showCreditCardNumberState(hasCreditCardNumber())
    }

    fun onPaymentSelected(paymentData: PaymentData?) {
        paymentData?.let {
            ticketReservationUseCase.selectPayment(paymentData)
        }
    }

    fun onConfirmClicked() {
        sendCalculateTimeoutAndCostAndShowConfirmDialog()
    }

    fun selectZoneAt(zoneIndex: Int) {
        // Selecting by index replaces any previous selection with a single unit. An index at or
        // beyond the number of available zones clears the selection instead.
        selectedZones.clear()
        val availableZones = feeZone.zones.filter { it.isAvailable }
        // The index refers to the filtered list of available zones, the same order
        // showPrepaidZones adds them to the view. A negative index would throw.
        if (zoneIndex < availableZones.size) {
            selectedZones[availableZones[zoneIndex]] = 1
        }
        view?.showNoCost()
        refreshSummary()
    }

    /**
     * Called by the view when the prepaid switch state is changed.
     */
    fun setPrepaiParkingdSwitchState(isPrepaid: Boolean) {
        this.prepaid = isPrepaid
        // Switching between prepaid and postpaid discards the current selection, because counts
        // picked in one mode do not carry over to the other.
        selectedZones.clear()
        refreshSummary()
        if (prepaid) {
            view?.setPrepaidSwitchState(hasCreditCardNumber())
        } else {
            view?.setPostpaidSwitchState(hasCreditCardNumber())
        }
        view?.showNoCost()
    }

    fun onTicketAction() {
        directPaymentUseCase.showPaymentOptions()
    }

    fun onSubscriptionClicked() {
        directPaymentUseCase.showPaymentOptions()
    }

    /**
     * Unwind variables and state.
     */
    override fun onDetach() {
        super.onDetach()
        directPaymentUseCase.onDetach()
        ticketReservationUseCase.onDetach()
        // The view is dropped so that coroutines finishing after detach update nothing, because
        // every view call is null-safe.
        view = null
    }

    override fun onShow() {
        super.onShow()
        // The ticket is fetched off the main thread. All view setup then runs on Main, and the
        // parts that depend on the ticket are skipped if it is null.
        CoroutineScope(coroutineDispatcher).launch {
            ticket = sylaTroRepository.getSylaTro(parkingId)
            withContext(Dispatchers.Main) {
                showParkingZone(parkingZone)
                loadZones()
                initPrepaidZones()
                initCreditCardNumber()
                showEmptyTotalCost()
                ticket?.let {
                    updateEndDate(it)
                    showVehicleName(it.vehicle)
                    showVehicle(it.vehicle)
                    initAccountButton(it)
                }
            }
        }
    }

    /**
     * Cancel a running cost calculation.
     */
    private fun cancelCalculation() {
        calculateJob?.let {
            if (it.isActive) {
                it.cancel()
                view?.hideCostLoading()
            }
        }
    }

    /**
     * Wait until at least the minimum duration has passed since the request was started.
     */
    private suspend fun waitMinimumDelay() {
        val now = System.currentTimeMillis()
        // Enforces a floor on how long the progress dialog stays up, measured from
        // requestStartTime set in sendBuyTicket. With the default 1000 ms, a request that returned
        // after 300 ms waits another 700 ms; one that took 1200 ms does not wait at all.
        if (now - requestStartTime < verificationTimeoutDuration) {
            delay(verificationTimeoutDuration - (now - requestStartTime))
        }
    }

    override fun onTimeout(zoneId: ZoneFeeId) {
        val zoneFee = findZoneById(zoneId) ?: return
        val currentCount = selectedZones[zoneFee] ?: 0

        // The count may go below zero here; updateZoneCount clamps it to 0, so repeated decrements
        // on an unselected zone leave it at 0.
        val newCount = (currentCount - 1)
        updateZoneCount(zoneFee, newCount)
        refreshSummary()
    }

    override fun onReminderDue(zoneId: ZoneFeeId) {
        val zoneFee = findZoneById(zoneId) ?: return
        val currentCount = selectedZones[zoneFee] ?: 0

        // Decrementing and incrementing both look the zone up in feeZone.zones, not
        // feeZone.zoneFees, so a fee that is only listed in zoneFees is ignored here.
        val newCount = (currentCount + 1)
        updateZoneCount(zoneFee, newCount)
        refreshSummary()
        view?.showNoCost()
    }

    override fun onMessage(message: String) {
        showError(message)
    }

    override fun onSelect(result: ParkingMode) {
        if (result is ParkingMode.LongTerm) {
            onTicketReceived(result.sylaTro)
        }
    }

    override fun onStatusChanged(reserveTicketData: ReserveTicketData) {
        val reservationTicketItem = reserveTicketData as? ReserveTicketData.ReserveTicketDataItem ?: return
        reserveTicket(reservationTicketItem)
    }

    override fun onConnectionError() {
        handleNetworkError()
    }

    override fun onCancel() {
        directPaymentUseCase.showPaymentMethods()
    }

    override fun onAction(prepareReserveTicketError: PrepareReserveTicketError) {
        when (prepareReserveTicketError) {
            is PrepareReserveTicketError.PrepareErrorMessage -> handleWarning(prepareReserveTicketError.message)
            is PrepareReserveTicketError.PrepareErrorPayment -> handlePaymentError(prepareReserveTicketError)
            is PrepareReserveTicketError.PrepareErrorCard -> handlePaymentError(prepareReserveTicketError)
        }
    }

    /**
     * Handle a warning by showing it as an error.
     *
     * @param warning the warning message.
     */
    private fun handleWarning(warning: String) {
        showError(warning)
    }

    /**
     * Let the direct payment flow resolve a missing payment method or credit card.
     */
    private fun handlePaymentError(error: PrepareReserveTicketError) {
        view?.hideProgressDialog()
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
        if (error is PrepareReserveTicketError.PrepareErrorPayment) {
            directPaymentUseCase.showPaymentMethods()
        } else if (error is PrepareReserveTicketError.PrepareErrorCard) {
            directPaymentUseCase.openAddCreditCard()
        }
    }

    private fun handlePaymentDeclined(title: String, message: String) {
        view?.hideProgressDialog()
        view?.showPaymentDeclined(title, message)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleOverlappingParking(parkingId: Long, message: String) {
        view?.hideProgressDialog()
        view?.showOverlappingParking(parkingId, message)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleInvalidVehicle(message: String) {
        view?.hideProgressDialog()
        view?.showInvalidVehicle(message)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleNoPaymentMethod() {
        view?.hideProgressDialog()
        view?.showNoPaymentMethod()
        view?.selectPaymentTab(0)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handlePurchaseBlocked(title: String, message: String) {
        view?.hideProgressDialog()
        view?.showPurchaseBlocked(title, message)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleSessionExpired() {
        view?.hideProgressDialog()
        view?.showSessionExpired()
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Show the error message, or a generic error if there is none.
     */
    private fun showError(error: String) {
        view?.hideProgressDialog()
        if (error.isNotNullOrEmpty()) {
            view?.showErrorDialog(error)
        } else {
            view?.showGenericError()
        }
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Show a network error that lets the user retry the purchase.
     */
    private fun handleNetworkError() {
        view?.hideProgressDialog()
        view?.showNetworkError(object : DialogCallback {
            override fun onRetry() {
                sendBuyTicket()
            }
        })
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleCalculationError(message: String, showFullLoading: Boolean) {
        if (showFullLoading) {
            view?.hideLoading()
        } else {
            view?.hideCostLoading()
        }
        handleError(message)
    }

    /**
     * Store the calculated cost and show the new end date and total cost.
     */
    private fun handleCalculatedCost(cost: Cost, showFullLoading: Boolean) {
        reservationTicket = cost
        // The cost is stored right away on the calling thread. Formatting runs on the dispatcher
        // because it reads the current user's country configuration.
        CoroutineScope(coroutineDispatcher).launch {
            val totalCost = getTotalCostString(cost.totalCost)
            withContext(Dispatchers.Main) {
                if (showFullLoading) {
                    view?.hideLoading()
                } else {
                    view?.hideCostLoading()
                }
                // The calculated end date replaces the shown expiry, and showConfirmDialog later
                // reads it as the new end date.
                selectedDate.time = cost.endDate
                view?.showExpiry(dateFormat.format(selectedDate))
                view?.showTotalCost(totalCost)
            }
        }
    }

    /**
     * Show a network error that lets the user retry the cost calculation.
     */
    private fun handleCalculationNetworkError(showFullLoading: Boolean) {
        if (showFullLoading) {
            view?.hideLoading()
        } else {
            view?.hideCostLoading()
        }
        view?.showNetworkError(object : DialogCallback {
            override fun onRetry() {
                // Retrying keeps the same loading style as the request that failed.
                sendCalculateTimeoutAndCost(showFullLoading)
            }
        })
    }

    private fun refreshDirectPayment() {
        directPaymentUseCase.refresh()
    }

    private fun showEmptyTotalCost() {
        view?.showTotalCost("-")
    }

    private fun initCreditCardNumber() {
        setCreditCardNumber(parkingZone.creditCard?.number)
    }

    private fun showVehicleName(vehicle: Vehicle) {
        val vehicleModel = vehicle.model.name
        if (vehicleModel.isNotEmpty()) {
            view?.showVehicleName(vehicleModel)
        } else {
            view?.showVehicleName(vehicle.plate)
        }
    }

    private fun showParkingZone(parkingZone: ParkingZone) {
        view?.showZoneName(parkingZone.name)
        view?.showZoneCode(parkingZone.zoneCode)
        val infoText = parkingZone.infoText
        if (infoText.isNotEmpty()) {
            view?.showZoneInfo(infoText)
        } else {
            view?.hideZoneInfo()
        }
    }

    private fun initPrepaidZones() {
        if (feeZone.isPrepaidAvailable) {
            view?.showPrepaidOptions()
            showPrepaidZones()
        } else {
            view?.hidePrepaidOptions()
        }
    }

    private fun showPrepaidZones() {
        view?.clearPrepaidZones()
        val availableZones = feeZone.zones.filter { it.isAvailable }
        for (zone in availableZones) {
            val name = zone.name
            val price = currencyFormatter.format(zone.price, zone.currency)
            view?.addPrepaidZone(zone.id, name, price)
        }
        // When only one prepaid zone is available, it is selected in the view right away. The
        // presenter's own selection changes only when the view calls selectZoneAt.
        if (availableZones.size == 1) {
            view?.selectPrepaidZone(availableZones.first().id)
        }
    }

    private fun showVehicle(vehicle: Vehicle) {
        view?.showVehiclePlate(vehicle.plate)
        showVehicleModel(vehicle)
    }

    private fun showVehicleModel(vehicle: Vehicle) {
        val vehicleModel = vehicle.model.name
        if (vehicleModel.isNotEmpty()) {
            view?.showVehicleModel(vehicleModel)
        } else {
            view?.hideVehicleModel()
        }
        val color = vehicle.model.color
        val brandName = vehicle.model.brand.name
        view?.showVehicleIcon(color, brandName)
    }

    private fun isPaymentValid(): Boolean {
        // A missing authorization counts as allowed.
        return feeZone.authorization?.isApplicationAllowed ?: true
    }

    private fun hasPaymentAccount(): Boolean {
        return feeZone.authorization != null
    }

    private fun isPaymentDeferred(): Boolean {
        return feeZone.authorization?.authorized ?: true
    }

    /**
     * Show the confirm dialog if payment is deferred, otherwise show the authorization state.
     */
    private fun checkAuthorizationAndConfirm() {
        // A missing authorization counts as deferred, so zones without authorization go straight
        // to the confirm dialog.
        if (isPaymentDeferred()) {
            sendCalculateTimeoutAndCostAndShowConfirmDialog()
        } else if (isPaymentValid()) {
            val authorization = feeZone.authorization
            if (authorization != null) {
                view?.showAuthorizationInfo(authorization, parkingZone)
            }
        } else {
            view?.showAuthorizationDenied(feeZone.authorization?.message)
        }
    }

    private fun onTicketReceived(ticket: SylaTro) {
        onTicketUpdated(ticket)
    }

    /**
     * Select the ticket's payment account and show the available payment accounts.
     */
    private fun initAccountButton(ticket: SylaTro) {
        // The selected account type is taken from the ticket. Later, getSelectedPaymentAccount
        // matches on this type, not on an account id.
        selectedAccountId = ticket.paymentAccount?.type
        CoroutineScope(coroutineDispatcher).launch {
            val paymentAccounts = paymentAccountRepository.getAllPaymentAccounts()
            withContext(Dispatchers.Main) {
                view?.showPaymentAccounts(paymentAccounts, selectedAccountId)
            }
        }
    }

    private fun trackPurchase(ticket: SylaTro) {
        val paymentAccount = ticket.paymentAccount
        val paymentAccountType = paymentAccount?.type.toString()
        val zoneName = ticket.parkingZone.name
        val infoText = ticket.parkingZone.infoText
        val cityName = ticket.parkingZone.cityName
        val operatorName = ticket.parkingZone.operatorName
        val totalTicketCount = getTotalTicketCount()
        val totalCost = getTotalCost()
        val currencyCode = feeZone.currency.code
        analyticsTracker.trackSylaTroPurchase(
            paymentAccountType,
            zoneName,
            infoText,
            cityName,
            operatorName,
            totalTicketCount,
            totalCost,
            currencyCode
        )
    }

    private fun onTicketUpdated(ticket: SylaTro) {
        // Tracking reads the counts in selectedZones, so it records the selection as it stands
        // when the purchase result arrives.
        trackPurchase(ticket)
        scheduleNotificationsUseCase.scheduleSylaTro(ticket)

        // Set the currently selected date based on the ticket
        selectedDate.time = ticket.endDate

        // Give haptic feedback to the user
        hapticFeedbackGenerator.onOutcome(Outcome.Success)

        view?.showPurchaseCompleted(ticket.id, parkingZone)
    }

    /**
     * Buy the ticket with the selected payment account, either through the ticket reservation flow
     * or directly through the repository.
     */
    private fun sendBuyTicket() {
        // Without a loaded ticket, buying does nothing and no dialog is shown.
        ticket?.let { theTicket ->
            requestStartTime = System.currentTimeMillis()
            view?.showProgressDialog(parkingZone.title)
            CoroutineScope(coroutineDispatcher).launch {
                // If the selected account type matches no payment account, the coroutine returns
                // without a result, and the progress dialog shown above is never hidden.
                val paymentAccount = getSelectedPaymentAccount() ?: return@launch
                // Registered accounts go through the reservation flow, which reports back through
                // onStatusChanged or onAction. All other accounts purchase directly from the
                // repository.
                if (accountRepository.isRegistered()) {
                    val reservationTicketItem = ReserveTicketData.ReserveTicketDataItem(
                        theTicket.vehicle,
                        paymentAccount,
                        theTicket.id
                    )
                    ticketReservationUseCase.reserveTicket(reservationTicketItem, this@SylaTroExtendPresenter)
                } else {
                    val result = sylaTroRepository.createSylaTro(
                        parkingZone.id,
                        feeZone.id,
                        theTicket.vehicle.id,
                        getSelectedZones(),
                        paymentAccount.id,
                        theTicket.id,
                        prepaid,
                        creditCardNumber
                    )
                    waitMinimumDelay()
                    withContext(Dispatchers.Main) {
                        when (result) {
                            is PurchaseResult.Success -> onTicketReceived(result.sylaTro)
                            is PurchaseResult.PaymentDeclined -> handlePaymentDeclined(result.title, result.message)
                            is PurchaseResult.PurchaseBlocked -> handlePurchaseBlocked(result.title, result.message)
                            is PurchaseResult.OverlappingParking -> handleOverlappingParking(result.parkingId, result.message)
                            is PurchaseResult.InvalidVehicle -> handleInvalidVehicle(result.message)
                            is PurchaseResult.NoPaymentMethod -> handleNoPaymentMethod()
                            is PurchaseResult.SessionExpired -> handleSessionExpired()
                            is PurchaseResult.Error -> showError(result.message)
                            is PurchaseResult.NetworkError -> handleNetworkError()
                        }
                    }
                }
            }
        }
    }

    /**
     * Show the confirm dialog with the current and the new end date of the ticket.
     */
    private fun sendCalculateTimeoutAndCostAndShowConfirmDialog() {
        CoroutineScope(coroutineDispatcher).launch {
            withContext(Dispatchers.Main) {
                ticket?.let {
                    // The first date is the ticket's stored end date. The second is selectedDate,
                    // which holds the calculated end date, or the current end date if nothing was
                    // calculated.
                    showConfirmDialog(it.vehicle, dateFormat.format(Date(it.endDate)), dateFormat.format(selectedDate))
                }
            }
        }
    }

    private fun showConfirmDialog(vehicle: Vehicle, currentEndDate: String, newEndDate: String) {
        val vehicleModel = vehicle.model.name
        if (vehicleModel.isNotEmpty()) {
            val vehicleText = vehicleModel + " (" + vehicle.plate + ")"
            view?.showConfirmPurchase(vehicleText, currentEndDate, newEndDate, prepaid, hasCreditCardNumber())
        } else {
            view?.showConfirmPurchase(vehicle.plate, currentEndDate, newEndDate, prepaid, hasCreditCardNumber())
        }
    }

    private fun findZoneById(zoneId: ZoneFeeId): ParkingZoneFee? {
        return feeZone.zones.firstOrNull { it.id == zoneId }
    }

    /**
     * Calculate the timeout and cost for the currently selected zones.
     *
     * @param showFullLoading true to show the full screen loading indicator instead of the cost one.
     */
    private fun sendCalculateTimeoutAndCost(showFullLoading: Boolean) {
        if (showFullLoading) {
            view?.showLoading()
        } else {
            view?.showCostLoading()
        }
        calculateJob = CoroutineScope(coroutineDispatcher).launch {
            val result = sylaTroRepository.calculateTimeoutAndCost(
                parkingZone.id,
                feeZone.id,
                ticket?.vehicle?.id,
                getSelectedZones(),
                getSelectedPaymentAccount()?.id,
                creditCardNumber
            )
            withContext(Dispatchers.Main) {
                when (result) {
                    is CalculationResult.Success -> handleCalculatedCost(result.cost, showFullLoading)
                    is CalculationResult.Error -> handleCalculationError(result.message, showFullLoading)
                    is CalculationResult.NetworkError -> handleCalculationNetworkError(showFullLoading)
                }
            }
        }
    }

    /**
     * Update the selected quantity of the zone.
     *
     * The selected count will be limited by the maximum count supported by the zone.
     */
    private fun updateZoneCount(zoneFee: ParkingZoneFee, count: Int) {
        view?.showZoneQuantity(zoneFee.id, count > 0)
        view?.enableButton(zoneFee.id, count < zoneFee.maxCount)
        // The view flags are computed from the raw count before clamping, so a count of -1 hides
        // the quantity and a count above maxCount disables the increase button, while the stored
        // value stays within 0..maxCount. For example, with maxCount 3 and count 4, the button is
        // disabled and 3 is stored.
        val selectedCount = count.coerceIn(0, zoneFee.maxCount)
        selectedZones[zoneFee] = selectedCount
        view?.showActivity(zoneFee.id, selectedCount.toString())
    }

    private fun hasCreditCardNumber(): Boolean {
        return creditCardNumber != null
    }

    /**
     * Search the payment accounts for the selected one.
     * @return the selected payment account.
     */
    private suspend fun getSelectedPaymentAccount(): PaymentAccount? {
        return paymentAccountRepository.getPaymentAccounts()
            .firstOrNull { it.type == selectedAccountId }
    }

    private fun getSelectedZones(): List<SylaTroFee> {
        // Only zones with a positive count are sent to the repository, so entries set to 0 by
        // loadZones or by decrementing are dropped.
        return selectedZones.filter {
            it.value > 0
        }.map {
            SylaTroFee(
                it.key.id,
                it.value
            )
        }
    }

    private fun getTotalCost(): Double {
        // Only positive counts contribute. For example, 2 of a zone priced 150.0 plus 1 of a zone
        // priced 50.0 gives a total of 350.0.
        return selectedZones.filter { it.value > 0 }.map { it.value * it.key.price }.sum()
    }

    /**
     * True if zones are selected
     * @return true if zones are selected, otherwise false.
     */
    private fun hasSelectedZones(): Boolean {
        return selectedZones.filter { it.value > 0 }.isNotEmpty()
    }

    /**
     * Reserve the ticket and show the result.
     */
    private fun reserveTicket(ticket: ReserveTicketData.ReserveTicketDataItem, creditCardNumber: String? = null) {
        CoroutineScope(coroutineDispatcher).launch {
            // Both card numbers are passed on: the one stored in the presenter and the one
            // supplied by the caller, which is null when this call comes from onStatusChanged.
            val result = sylaTroRepository.createSylaTroWithFees(
                parkingZone.id,
                feeZone.id,
                ticket.vehicle.id,
                getSelectedZones(),
                ticket.paymentAccount.id,
                ticket.sylaTroId,
                prepaid,
                this@SylaTroExtendPresenter.creditCardNumber,
                creditCardNumber
            )
            // Ensure a minimum waiting time has passed
            waitMinimumDelay()
            val purchaseSource = PurchaseSource.ParkingZoneSource(parkingZone)
            withContext(Dispatchers.Main) {
                when (result) {
                    is ReservationResult.Success -> onTicketReceived(result.sylaTro)
                    is ReservationResult.PaymentRequired -> ticketReservationUseCase.startReservation(
                        ReservationRequest.ReservationRequestItem(purchaseSource),
                        this@SylaTroExtendPresenter
                    )
                    is ReservationResult.PaymentMethodChanged -> refreshDirectPayment()
                    is ReservationResult.Error -> showError(result.message)
                    is ReservationResult.NetworkError -> handleNetworkError()
                }
            }
        }
    }

    /**
     * Recalculate the cost if zones are selected, otherwise show the ticket's end date without cost.
     */
    private fun refreshSummary() {
        // A calculation still in flight is cancelled first, so that an older result cannot
        // overwrite the summary for the new selection. Its cost loading indicator is hidden only
        // if the job was still active.
        cancelCalculation()
        if (hasSelectedZones()) {
            sendCalculateTimeoutAndCost(false)
        } else {
            // With no ticket loaded, the expiry falls back to time 0, which is the epoch in the
            // device's time zone.
            selectedDate.time = ticket?.endDate ?: 0L
            view?.showExpiry(dateFormat.format(selectedDate))
            view?.showTotalCost("-")
        }
    }

    private fun getTotalTicketCount(): Int {
        // The ticket count is weighted by each fee's count. For example, 2 selections of a fee
        // with count 3 add 6 tickets.
        return selectedZones.filter { it.value > 0 }.map { it.value * it.key.count }.sum()
    }

    private suspend fun getTotalCostString(totalCost: Double): String {
        val currentUser = accountRepository.getCurrentUser()
        val countryConfiguration = currentCountryConfiguration.getConfiguration(currentUser)
        // A total of zero or less is shown as "-", the same placeholder used when nothing is
        // selected.
        return if (totalCost > 0.0) {
            currencyFormatter.format(totalCost, feeZone.currency, countryConfiguration.countryCurrency)
        } else {
            "-"
        }
    }

}
