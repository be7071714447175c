/*
 * Shows and buys an extension of an existing long-term ticket for one parking zone. onShow loads
 * the ticket by parkingId on the injected dispatcher, then switches to the main thread to show the
 * zone, its fees, the vehicle and the payment accounts. Zone counts live in selectedZones, and
 * every change runs refreshSummary, which cancels a stale calculation and asks the repository for
 * the new end date and cost. sendBuyTicket either hands a registered user to the ticket
 * reservation flow or calls the repository directly, and it maps each result type to a failure
 * handler or to onTicketReceived. Every call on view uses safe access, so results that arrive
 * after onDetach are dropped.
 */
package se.drareto.client.android.presenter.sylatro

import account.AccountRepository
import app.events2.AnalyticsTracker
import app.events2.NoSupportedBrowserFound
import app.events2.ReserveTicketPaymentMethodMissing
import action.Result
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
import app.longterm.model.SylaTroTimeoutAndCost
import app.longterm.model.SylaTro
import app.longterm.model.SylaTroFee
import app.sylatro.SylaTroRepository
import app.sylatro.toCostDto
import app.notification.presenter.ScheduleNotificationsUseCase
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import paymentaccount.PaymentAccountRepository
import vehicle.Vehicle
import parkingzone.FeeZone
import parkingzone.ParkingZone
import parkingzone.ParkingZoneFee
import zone.Zone
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * parkingZone and feeZone stay fixed for the presenter's lifetime, and every repository call sends
 * their ids. The presenter passes itself as the listener to both payment use cases, so their
 * results return through the override methods below.
 */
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

    /**
     * Kept as a private nullable copy so onDetach can clear it; after that, every view update here
     * becomes a no-op.
     */
    private var view: SylaTroExtendView? = view
    /**
     * Set by the prepaid switch. It is sent with both purchase requests and passed to the summary
     * dialog.
     */
    private var prepaid: Boolean = false

    /**
     * Maps each long-term fee to its selected count. updateZoneCount keeps counts within
     * 0..maxTimeUnits. Only entries above zero count as selected in getSelectedZones,
     * getTotalCost, getTotalTicketCount and hasSelectedZones.
     */
    private val selectedZones = mutableMapOf<ParkingZoneFee, Int>()

    /**
     * The payment account type copied from the ticket. getSelectedPaymentAccount matches accounts
     * by equality on this type, and when nothing matches the purchase stops.
     */
    private var selectedAccountId: UsageType? = null
    /**
     * Null until onShow has loaded it, or when the repository returns none. While it is null,
     * buying and the confirm dialog do nothing.
     */
    private var ticket: SylaTro? = null
    /**
     * Holds the last successful cost calculation for the receipt. Only the next successful
     * calculation replaces it.
     */
    private var reservationTicket: SylaTroTimeoutAndCost? = null

    /**
     * One shared Date is reused: its time is set to the ticket end or to the calculated timeout
     * just before it is formatted.
     */
    private val selectedDate = Date()
    /**
     * Uses the locale's short date and short time style for every end date shown.
     */
    private val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)

    /**
     * Minimum visible duration of a purchase request, in milliseconds. If a request returns after
     * 300 ms, waitMinimumDelay sleeps the remaining 700 ms.
     */
    private var verificationTimeoutDuration: Long = 1000

    /**
     * Sent with both create calls, with an empty string in place of null. Whether it is null also
     * enables the button and is passed to the summary.
     */
    private var creditCardNumber: String? = null

    /**
     * Only sendBuyTicket sets this. The wait in reserveTicket is therefore measured from the last
     * buy, and while the value is 0 the elapsed time is far above the minimum, so no wait happens.
     */
    private var requestStartTime = 0L

    /**
     * Keeps the running cost calculation so that cancelCalculation can stop it before a newer one
     * starts.
     */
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
        // This overwrites the shared selectedDate, which later serves as the new end date in the
        // confirm dialog.
        selectedDate.time = ticket.endTime
        view?.showDuration(dateFormat.format(selectedDate))
    }

    /**
     * Show all zone fees with a zero count and reset their selection.
     */
    private fun loadZones() {
        // Iterates every long-term fee, including those without subscriptionPossible. put
        // overwrites any previous count, so each onShow resets all counts to 0.
        for (zone in feeZone.longTermFees) {
            val name = zone.name
            val price = currencyFormatter.format(zone.amountPerTimeUnit, zone.currency)
            selectedZones.put(zone, 0)
            view?.showReservation(zone.id.id, name, price, "0")
        }
    }

    /**
     * Initiate account add
     */
    fun onAddPaymentClicked() {
        // The event is tracked before the action opens. Because the presenter passes itself as
        // listener, the outcome returns through its override methods.
        analyticsTracker.trackEvent(ReserveTicketPaymentMethodMissing)
        val purchaseSource = Zone.ParkingZone(parkingZone)
        ticketReservationUseCase.showAction(ReservationRequest.ReservationRequestItem(purchaseSource), this)
    }

    /**
     * Show information about payment terms.
     */
    fun onPaymentTermsClicked() {
        // Passes null where checkAuthorizationAndConfirm passes the authorization's not-allowed
        // reason.
        view?.showPrice(null)
    }

    /**
     * This method and showAddPaymentMethod both forward their title and URL unchanged to
     * showWarning.
     */
    fun showAddCreditCard(title: String, addCreditCardUrl: String) {
        view?.showWarning(title, addCreditCardUrl)
    }

    fun showAddPaymentMethod(title: String, addPaymentMethodUrl: String) {
        view?.showWarning(title, addPaymentMethodUrl)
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
        // Events are compared by equality against these three objects; any other event is ignored.
        if (event == DidLoginEvent || event == DidCreateAccountEvent || event == DirectPaymentMethodDidChangeEvent) {
            directPaymentUseCase.onRefresh()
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
        // Any other ReserveTicketData subtype is silently dropped. The code given here is sent as
        // the last argument, separately from the creditCardNumber field.
        val reservationTicketItem = reserveTicketData as? ReserveTicketData.ReserveTicketDataItem ?: return
        reserveTicket(reservationTicketItem, creditCardNumber)
    }

    fun onTicketInfoClicked() {
        // This, onTicketAction, onSubscriptionClicked, onCancel and both payment error branches
        // all end in onAddPaymentMethod.
        directPaymentUseCase.onAddPaymentMethod()
    }

    /**
     * Called by the view when the user wants to purchase the selected zones.
     */
    fun onPurchaseRequested() {
        // The checks run in order: a positive count, then a loaded vehicle, then the sticker, then
        // authorization. If the ticket has not loaded, nothing happens at all.
        if (hasSelectedZones()) {
            val vehicle = ticket?.vehicle
            if (vehicle != null) {
                // A zone that requires a sticker blocks a vehicle without one before any
                // authorization check.
                if (parkingZone.stickerRequired && !vehicle.hasSticker) {
                    view?.showVehicleSticker(vehicle)
                } else if (hasAuthorization()) {
                    // Only a fee zone that has an authorization goes through the authorization
                    // checks; any other goes straight to the confirm dialog.
                    checkAuthorizationAndConfirm()
                } else {
                    sendCalculateTimeoutAndCostAndShowConfirmDialog()
                }
            }
        } else {
            view?.showSuccess()
        }
    }

    fun onPaymentDetailsClicked() {
        // Uses the same guard as onPurchaseRequested. The receipt opens only after a calculation
        // has succeeded at least once.
        if (!hasSelectedZones()) {
            view?.showSuccess()
        } else {
            val costInformation = reservationTicket?.toCostDto()
            if (costInformation != null) {
                view?.showReceipt(costInformation)
            }
        }
    }

    fun onErrorWithAnalytics(message: String) {
        // Tracks NoSupportedBrowserFound first, then shows the message through showError.
        analyticsTracker.trackEvent(NoSupportedBrowserFound)
        showError(message)
    }

    fun onZoneAction() {
        directPaymentUseCase.setupDirectPaymentMethodSelector()
    }

    fun setCreditCardNumber(creditCardNumber: String?) {
        this.creditCardNumber = creditCardNumber
        // Only null disables the button; an empty string counts as a code.
        view?.setButtonEnabled(hasCreditCardNumber())
    }

    fun onPaymentSelected(paymentData: PaymentData?) {
        // A null payment data is ignored.
        paymentData?.let {
            ticketReservationUseCase.showState(paymentData)
        }
    }

    fun onConfirmClicked() {
        checkAuthorizationAndConfirm()
    }

    fun selectZoneAt(zoneIndex: Int) {
        // Clearing drops every other count, so selecting by index leaves at most one fee with
        // count 1. An index out of range leaves nothing selected.
        selectedZones.clear()
        // Uses the same filter and order as showPrepaidZones, so the index matches the row shown.
        // With fees A (no subscription), B and C, index 1 selects C.
        val availableZones = feeZone.longTermFees.filter { it.subscriptionPossible }
        if (zoneIndex < availableZones.size) {
            selectedZones[availableZones[zoneIndex]] = 1
        }
        view?.showEmptyState()
        refreshSummary()
    }

    /**
     * Called by the view when the prepaid switch state is changed.
     */
    fun setPrepaidParkingSwitchState(isPrepaid: Boolean) {
        // A switch change discards the selection. refreshSummary then resets the end date to the
        // ticket's and the cost to "-".
        this.prepaid = isPrepaid
        selectedZones.clear()
        refreshSummary()
        // The prepaid state chooses between setLoading and setVisible; both receive whether a code
        // is present.
        if (prepaid) {
            view?.setLoading(hasCreditCardNumber())
        } else {
            view?.setVisible(hasCreditCardNumber())
        }
        view?.showEmptyState()
    }

    fun onTicketAction() {
        directPaymentUseCase.onAddPaymentMethod()
    }

    fun onSubscriptionClicked() {
        directPaymentUseCase.onAddPaymentMethod()
    }

    /**
     * Unwind variables and state.
     */
    override fun onDetach() {
        // super runs first, then both use cases release their views. The view is cleared last so
        // that pending coroutine results skip it.
        super.onDetach()
        directPaymentUseCase.detachView()
        ticketReservationUseCase.detachView()
        view = null
    }

    override fun onShow() {
        super.onShow()
        // A fresh scope is created on every show and is not tied to onDetach. Loading runs on the
        // injected dispatcher and all view work switches to Main.
        CoroutineScope(coroutineDispatcher).launch {
            ticket = sylaTroRepository.loadSylaTro(parkingId)
            withContext(Dispatchers.Main) {
                // Zone details, fees, prepaid rows, code and empty cost are shown even without a
                // ticket. End date, vehicle and accounts need the loaded ticket.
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
        // Only a job that is still active is cancelled, and only then is showProgressDialog
        // called, the same call the handlers make when not in full loading.
        calculateJob?.let {
            if (it.isActive) {
                it.cancel()
                view?.showProgressDialog()
            }
        }
    }

    /**
     * Wait until at least the minimum duration has passed since the request was started.
     */
    private suspend fun waitMinimumDelay() {
        // Waits for whatever remains of verificationTimeoutDuration since requestStartTime. A
        // request that already took longer continues at once.
        val now = System.currentTimeMillis()
        if (now - requestStartTime < verificationTimeoutDuration) {
            delay(verificationTimeoutDuration - (now - requestStartTime))
        }
    }

    /**
     * Decrements the count for the fee with this id; an unknown id is ignored. A count of 0
     * becomes -1, which disables renewal and is stored as 0.
     */
    override fun onTimeout(zoneId: Long) {
        val zoneFee = findZoneById(zoneId) ?: return
        val currentCount = selectedZones[zoneFee] ?: 0

        val newCount = (currentCount - 1)
        updateZoneCount(zoneFee, newCount)
        refreshSummary()
    }

    /**
     * Increments the count. At maxTimeUnits 3, a count of 3 becomes 4: extend is disabled and 3 is
     * stored. This path also calls showEmptyState.
     */
    override fun onReminderDue(zoneId: Long) {
        val zoneFee = findZoneById(zoneId) ?: return
        val currentCount = selectedZones[zoneFee] ?: 0

        // Decrementing and incrementing both look the zone up in feeZone.longTermFees by its id.
        val newCount = (currentCount + 1)
        updateZoneCount(zoneFee, newCount)
        refreshSummary()
        view?.showEmptyState()
    }

    override fun onMessage(message: String?) {
        // A null or empty message ends in view.finish through showError.
        showError(message)
    }

    override fun onSelect(result: ParkingMode) {
        // Any other parking mode is ignored.
        if (result is ParkingMode.LongTerm) {
            onTicketReceived(result.sylaTro)
        }
    }

    override fun onStatusChanged(reserveTicketData: ReserveTicketData) {
        // Non-item data is dropped. This path reserves without an additional code.
        val reservationTicketItem = reserveTicketData as? ReserveTicketData.ReserveTicketDataItem ?: return
        reserveTicket(reservationTicketItem)
    }

    override fun onRetry() {
        // Retry only shows the network error again and sends no new request.
        handleNetworkError()
    }

    override fun onCancel() {
        directPaymentUseCase.onAddPaymentMethod()
    }

    override fun onAction(prepareReserveTicketError: PrepareReserveTicketError) {
        // A null message becomes "", which showError handles with view.finish.
        when (prepareReserveTicketError) {
            is PrepareReserveTicketError.PrepareErrorMessage -> handleWarning(prepareReserveTicketError.message ?: "")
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
        // Both error subtypes end in the same call. Form reset and failure haptic come first.
        view?.resetForm()
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
        if (error is PrepareReserveTicketError.PrepareErrorPayment) {
            directPaymentUseCase.onAddPaymentMethod()
        } else if (error is PrepareReserveTicketError.PrepareErrorCard) {
            directPaymentUseCase.onAddPaymentMethod()
        }
    }

    /**
     * Each of the handlers that follow resets the form, shows its own view state and gives failure
     * haptic feedback.
     */
    private fun handlePaymentDeclined(title: String, message: String) {
        view?.resetForm()
        view?.showMessage(title, message)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleOverlappingParking(parkingId: Long, message: String) {
        view?.resetForm()
        view?.showCountdown(parkingId, message)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleInvalidVehicle(message: String) {
        view?.resetForm()
        view?.showErrorMessage(message)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleNoPaymentMethod(message: String?, addPaymentMethodUrl: String) {
        view?.resetForm()
        view?.showToast(message, addPaymentMethodUrl)
        // Passes index 0 to showStep, the same view method that initAccountButton gives the
        // selected account's index.
        view?.showStep(0)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handlePurchaseBlocked(message: String?, addCreditCardUrl: String) {
        view?.resetForm()
        view?.showDialog(message, addCreditCardUrl)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleSessionExpired() {
        view?.resetForm()
        view?.showLoginRequiredDialog()
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Show the error message, or a generic error if there is none.
     */
    private fun showError(error: String?) {
        // Shows the text only when it is non-empty; null or "" calls finish instead. Failure
        // haptic follows in both cases.
        view?.resetForm()
        if (!error.isNullOrEmpty()) {
            view?.showError(error)
        } else {
            view?.finish()
        }
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Show a network error that lets the user retry the purchase.
     */
    private fun handleNetworkError() {
        view?.resetForm()
        view?.showNetworkError()
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun handleCalculationError(message: String, showFullLoading: Boolean) {
        // showFullLoading picks which indicator is cleared: resetForm for full-screen loading,
        // otherwise showProgressDialog.
        if (showFullLoading) {
            view?.resetForm()
        } else {
            view?.showProgressDialog()
        }
        showErrorMessage(message)
    }

    /**
     * Store the calculated cost and show the new end date and total cost.
     */
    private fun handleCalculatedCost(cost: SylaTroTimeoutAndCost, showFullLoading: Boolean) {
        // Stored before formatting, so the receipt can use it at once. Formatting needs a suspend
        // account lookup, so it runs off the main thread.
        reservationTicket = cost
        CoroutineScope(coroutineDispatcher).launch {
            val totalCost = getTotalCostString(cost.totalCost)
            withContext(Dispatchers.Main) {
                if (showFullLoading) {
                    view?.resetForm()
                } else {
                    view?.showProgressDialog()
                }
                // selectedDate now holds the calculated timeout, which the confirm dialog uses as
                // the new end date.
                selectedDate.time = cost.timeoutTime
                view?.showDuration(dateFormat.format(selectedDate))
                view?.showTotalCost(totalCost)
            }
        }
    }

    /**
     * Show a network error that lets the user retry the cost calculation.
     */
    private fun handleCalculationNetworkError(showFullLoading: Boolean) {
        if (showFullLoading) {
            view?.resetForm()
        } else {
            view?.showProgressDialog()
        }
        view?.showNetworkError()
    }

    private fun refreshDirectPayment() {
        directPaymentUseCase.onRefresh()
    }

    private fun showEmptyTotalCost() {
        // "-" is the same placeholder that refreshSummary and getTotalCostString use when there is
        // no cost.
        view?.showTotalCost("-")
    }

    private fun initCreditCardNumber() {
        // If the zone has no approved discount, the code is null and the button is disabled.
        setCreditCardNumber(parkingZone.approvedDiscount?.approvedDiscountId?.id)
    }

    private fun showVehicleName(vehicle: Vehicle) {
        // Shows the personal vehicle name when set, otherwise the license number.
        val vehicleModel = vehicle.personalization.name
        if (vehicleModel.isNotEmpty()) {
            view?.showSubtitle(vehicleModel)
        } else {
            view?.showSubtitle(vehicle.licenseNumber)
        }
    }

    private fun showParkingZone(parkingZone: ParkingZone) {
        view?.showHint(parkingZone.name)
        view?.showZoneCode(parkingZone.zoneCode)
        // An empty formatted address hides that line via hideProgress2 instead of showing an empty
        // one.
        val infoText = parkingZone.formattedAddress
        if (infoText.isNotEmpty()) {
            view?.showZoneAddress(infoText)
        } else {
            view?.hideProgress2()
        }
    }

    private fun initPrepaidZones() {
        // Shows the notice and rows when at least one fee allows a subscription, otherwise
        // showRetry.
        if (feeZone.longTermFees.any { it.subscriptionPossible }) {
            view?.showNotice()
            showPrepaidZones()
        } else {
            view?.showRetry()
        }
    }

    private fun showPrepaidZones() {
        view?.clearZones()
        // Each row carries the fee id, name and formatted price per time unit.
        val availableZones = feeZone.longTermFees.filter { it.subscriptionPossible }
        for (zone in availableZones) {
            val name = zone.name
            val price = currencyFormatter.format(zone.amountPerTimeUnit, zone.currency)
            view?.showBookedSlot(zone.id.id, name, price)
        }
        // When only one prepaid zone is available, the view selects it itself through selectZoneAt.
    }

    private fun showVehicle(vehicle: Vehicle) {
        // The license number always goes to showAddress; the name line depends on the
        // personalization.
        view?.showAddress(vehicle.licenseNumber)
        showVehicleModel(vehicle)
    }

    private fun showVehicleModel(vehicle: Vehicle) {
        val vehicleModel = vehicle.personalization.name
        if (vehicleModel.isNotEmpty()) {
            view?.showPlate(vehicleModel)
        } else {
            view?.hideLoading()
        }
        // Colour and model are shown even when the personal name is empty.
        val color = vehicle.personalization.color.hexCode
        val brandName = vehicle.personalization.model
        view?.showPaymentInfo(brandName, color)
    }

    private fun isPaymentValid(): Boolean {
        // When there is no authorization, this and isPaymentDeferred both return true.
        return feeZone.authorization?.applicationAllowed ?: true
    }

    private fun hasAuthorization(): Boolean {
        return feeZone.authorization != null
    }

    private fun isPaymentDeferred(): Boolean {
        // Returns the authorization's authorized flag, or true when there is none.
        return feeZone.authorization?.authorized ?: true
    }

    /**
     * Show the confirm dialog if payment is deferred, otherwise show the authorization state.
     */
    private fun checkAuthorizationAndConfirm() {
        // Authorized or no authorization: confirm dialog. Not authorized but application allowed:
        // showAuthorization. Neither: showPrice with the not-allowed reason.
        if (isPaymentDeferred()) {
            sendCalculateTimeoutAndCostAndShowConfirmDialog()
        } else if (isPaymentValid()) {
            val authorization = feeZone.authorization
            if (authorization != null) {
                view?.showAuthorization(authorization, parkingZone)
            }
        } else {
            view?.showPrice(feeZone.authorization?.applicationNotAllowedReason)
        }
    }

    private fun onTicketReceived(ticket: SylaTro) {
        // This is the single entry for a newly bought ticket, from the reservation flow or from
        // the direct create call.
        onTicketUpdated(ticket)
    }

    /**
     * Select the ticket's payment account and show the available payment accounts.
     */
    private fun initAccountButton(ticket: SylaTro) {
        // The type comes from the ticket. indexOf gives -1 when the list lacks it, and that -1
        // goes to showStep.
        selectedAccountId = ticket.paymentAccount?.type
        CoroutineScope(coroutineDispatcher).launch {
            val paymentAccounts = paymentAccountRepository.getPaymentAccountTypes()
            withContext(Dispatchers.Main) {
                view?.showParkingZones(paymentAccounts)
                view?.showStep(paymentAccounts.indexOf(selectedAccountId))
            }
        }
    }

    private fun trackPurchase(ticket: SylaTro) {
        val paymentAccount = ticket.paymentAccount
        // A ticket without a payment account yields the text "null" here.
        val paymentAccountType = paymentAccount?.type.toString()
        val zoneName = ticket.parkingZone.name
        val infoText = ticket.parkingZone.zoneCode
        val cityName = ticket.parkingZone.city
        val operatorName = ticket.parkingZone.address
        // Count and cost come from the current selection at the moment the ticket arrives, not
        // from the ticket itself.
        val totalTicketCount = getTotalTicketCount()
        val totalCost = getTotalCost()
        // The currency code comes from the fee zone, not from the ticket.
        val currencyCode = feeZone.currency.code
        analyticsTracker.trackReservation(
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
        trackPurchase(ticket)
        // Tracking and notification scheduling run before the end date is updated and before
        // success feedback and showExpiry.
        scheduleNotificationsUseCase.scheduleSylaTroNotification(ticket)

        // Set the currently selected date based on the ticket
        selectedDate.time = ticket.endTime

        // Give haptic feedback to the user
        hapticFeedbackGenerator.onOutcome(Outcome.Success)

        view?.showExpiry(ticket.id, parkingZone)
    }

    /**
     * Buy the ticket with the selected payment account, either through the ticket reservation flow
     * or directly through the repository.
     */
    private fun sendBuyTicket() {
        // Without a loaded ticket the buy does nothing and gives no feedback.
        ticket?.let { theTicket ->
            requestStartTime = System.currentTimeMillis()
            // The start time is taken before the title shows, so the minimum wait covers the whole
            // request.
            view?.showTitle(parkingZone.name)
            CoroutineScope(coroutineDispatcher).launch {
                // If the selected account type matches no payment account, the progress dialog
                // shown above is hidden and the coroutine returns without a result.
                val paymentAccount = getSelectedPaymentAccount()
                if (paymentAccount == null) {
                    withContext(Dispatchers.Main) {
                        view?.resetForm()
                    }
                    return@launch
                }
                // Registered users go through the reservation use case, with this presenter as
                // listener. That call is made from the injected dispatcher, without switching to
                // Main.
                if (accountRepository.isRegistered()) {
                    val reservationTicketItem = ReserveTicketData.ReserveTicketDataItem(
                        theTicket.vehicle,
                        paymentAccount,
                        theTicket.id
                    )
                    ticketReservationUseCase.showResult(reservationTicketItem, this@SylaTroExtendPresenter)
                } else {
                    // Unregistered users buy directly. A null code is sent as an empty string.
                    val result = sylaTroRepository.createSylaTro(
                        parkingZone.id.value,
                        feeZone.id.id,
                        theTicket.vehicle.id.id,
                        getSelectedZones(),
                        paymentAccount.id.id,
                        theTicket.id.id,
                        prepaid,
                        creditCardNumber ?: ""
                    )
                    // The minimum wait runs after the response and before any view update.
                    waitMinimumDelay()
                    withContext(Dispatchers.Main) {
                        // Each result type has its own handler.
                        // BusinessAccountAccessRevokedNoAccessError passes null, so showError
                        // calls finish.
                        when (result) {
                            is app.sylatro.Result.Success -> onTicketReceived(result.data)
                            is app.sylatro.Result.BillingInfoMissingError -> showError(result.message)
                            is app.sylatro.Result.CreditCardMissingError -> handlePurchaseBlocked(result.message, result.addCreditCardUrl)
                            is app.sylatro.Result.PelreNexNotAcceptedError -> handleOverlappingParking(result.data.localBoundaryCrossedFeeId, result.data.message)
                            is app.sylatro.Result.BusinessAccountAccessRevokedAccessToNewError -> handleInvalidVehicle(result.account.name)
                            is app.sylatro.Result.PaymentMethodMissingError -> handleNoPaymentMethod(result.message, result.addPaymentMethodUrl)
                            is app.sylatro.Result.UnauthorizedError -> handleSessionExpired()
                            is app.sylatro.Result.Error -> showError(result.message)
                            is app.sylatro.Result.BusinessAccountAccessRevokedNoAccessError -> showError(null)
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
        // No cost request is made here. The dialog shows the ticket's end and whatever
        // selectedDate currently holds, which is the last calculated timeout or the ticket end
        // after a reset.
        CoroutineScope(coroutineDispatcher).launch {
            withContext(Dispatchers.Main) {
                ticket?.let {
                    showConfirmDialog(it.vehicle, dateFormat.format(Date(it.endTime)), dateFormat.format(selectedDate))
                }
            }
        }
    }

    private fun showConfirmDialog(vehicle: Vehicle, currentEndDate: String, newEndDate: String) {
        val vehicleModel = vehicle.personalization.name
        if (vehicleModel.isNotEmpty()) {
            // With name "Car" and plate "ABC123" this gives "Car (ABC123)".
            val vehicleText = vehicleModel + " (" + vehicle.licenseNumber + ")"
            view?.showSummary(vehicleText, currentEndDate, newEndDate, prepaid, hasCreditCardNumber())
        } else {
            view?.showSummary(vehicle.licenseNumber, currentEndDate, newEndDate, prepaid, hasCreditCardNumber())
        }
    }

    private fun findZoneById(zoneId: Long): ParkingZoneFee? {
        // Returns null for an id not in longTermFees, which makes both count callbacks return
        // early.
        return feeZone.longTermFees.firstOrNull { it.id.id == zoneId }
    }

    /**
     * Calculate the timeout and cost for the currently selected zones.
     *
     * @param showFullLoading true to show the full screen loading indicator instead of the cost one.
     */
    private fun sendCalculateTimeoutAndCost(showFullLoading: Boolean) {
        // Chooses which loading indicator appears. The handlers clear the matching one when the
        // result arrives.
        if (showFullLoading) {
            view?.showTitle(parkingZone.name)
        } else {
            view?.showEmpty()
        }
        // Stored so that refreshSummary can cancel it when the selection changes again.
        calculateJob = CoroutineScope(coroutineDispatcher).launch {
            // A missing vehicle or payment account is passed as null, and the repository receives
            // only counts above zero.
            val result = sylaTroRepository.updateSylaTro(
                parkingZone.id.value,
                feeZone.id.id,
                ticket?.vehicle?.id,
                getSelectedZones(),
                getSelectedPaymentAccount()?.id?.id,
                creditCardNumber
            )
            withContext(Dispatchers.Main) {
                // A Loading result is shown as a network error.
                when (result) {
                    is Result.Success -> handleCalculatedCost(result.data, showFullLoading)
                    is Result.Failure -> handleCalculationError(result.message ?: "", showFullLoading)
                    is Result.Loading -> handleCalculationNetworkError(showFullLoading)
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
        // The view flags use the raw count before clamping. With max 2 and a count of 2, extend is
        // disabled and 2 is stored.
        view?.setRenewal(zoneFee.id.id, count > 0)
        view?.setExtendEnabled(zoneFee.id.id, count < zoneFee.maxTimeUnits)
        // Clamping keeps the stored count between 0 and maxTimeUnits whatever the callbacks pass
        // in.
        val selectedCount = count.coerceIn(0, zoneFee.maxTimeUnits)
        selectedZones[zoneFee] = selectedCount
        view?.showExtendDeadline(zoneFee.id.id, selectedCount.toString())
    }

    private fun hasCreditCardNumber(): Boolean {
        return creditCardNumber != null
    }

    /**
     * Search the payment accounts for the selected one.
     * @return the selected payment account.
     */
    private suspend fun getSelectedPaymentAccount(): PaymentAccount? {
        // Each call fetches all accounts again and returns the first whose type equals
        // selectedAccountId.
        return paymentAccountRepository.getAllPaymentAccounts()
            .firstOrNull { it.type == selectedAccountId }
    }

    private fun getSelectedZones(): List<SylaTroFee> {
        // Fees with a count of 0 are left out, so the list is empty when nothing is selected.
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
        // Sums count times price per unit. 2 units at 10.0 plus 1 unit at 5.0 gives 25.0.
        return selectedZones.filter { it.value > 0 }.map { it.value * it.key.amountPerTimeUnit }.sum()
    }

    /**
     * True if zones are selected
     * @return true if zones are selected, otherwise false.
     */
    private fun hasSelectedZones(): Boolean {
        // True when at least one fee has a count above zero.
        return selectedZones.filter { it.value > 0 }.isNotEmpty()
    }

    /**
     * Reserve the ticket and show the result.
     */
    private fun reserveTicket(ticket: ReserveTicketData.ReserveTicketDataItem, creditCardNumber: String? = null) {
        CoroutineScope(coroutineDispatcher).launch {
            // Two codes are sent: the presenter's field and the additional code passed in. Either
            // one becomes "" when null.
            val result = sylaTroRepository.createSylaTroWithFees(
                parkingZone.id.value,
                feeZone.id.id,
                ticket.vehicle.id.id,
                getSelectedZones(),
                ticket.paymentAccount.id.id,
                ticket.sylaTroId.id,
                prepaid,
                this@SylaTroExtendPresenter.creditCardNumber ?: "",
                creditCardNumber ?: ""
            )
            // Ensure a minimum waiting time has passed
            waitMinimumDelay()
            // The result is handed to showSelection whatever its outcome; the use case decides
            // what to show.
            val purchaseSource = Zone.ParkingZone(parkingZone)
            withContext(Dispatchers.Main) {
                ticketReservationUseCase.showSelection(
                    ReservationRequest.ReservationRequestItem(purchaseSource),
                    result,
                    this@SylaTroExtendPresenter
                )
            }
        }
    }

    /**
     * Recalculate the cost if zones are selected, otherwise show the ticket's end date without cost.
     */
    private fun refreshSummary() {
        // The running calculation is cancelled first, so a stale result cannot overwrite the new
        // summary.
        cancelCalculation()
        if (hasSelectedZones()) {
            sendCalculateTimeoutAndCost(false)
        } else {
            // Without a loaded ticket, the time falls back to 0, the start of the epoch.
            selectedDate.time = ticket?.endTime ?: 0L
            view?.showDuration(dateFormat.format(selectedDate))
            view?.showTotalCost("-")
        }
    }

    private fun getTotalTicketCount(): Int {
        // The ticket count is the sum of the selected counts. For example, 2 of one fee and 1 of
        // another add 3 tickets.
        return selectedZones.filter { it.value > 0 }.map { it.value }.sum()
    }

    private suspend fun getTotalCostString(totalCost: Double): String {
        val currentUser = accountRepository.getCurrentUser()
        val countryConfiguration = currentCountryConfiguration.getConfiguration(currentUser)
        // Totals of zero or below show "-"; positive totals are formatted in the fee zone's
        // currency.
        return if (totalCost > 0.0) {
            currencyFormatter.format(totalCost, feeZone.currency)
        } else {
            "-"
        }
    }

}
