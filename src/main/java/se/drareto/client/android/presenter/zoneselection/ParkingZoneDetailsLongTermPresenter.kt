package se.drareto.client.android.presenter.zoneselection

import account.AccountRepository
import app.events2.AnalyticsTracker
import app.events2.ListenerNotAttached
import app.events2.PurchaseDialogShown
import app.events2.ReserveTicketClicked
import errors.BasePresenter
import app.screens.Callback as DialogCallback
import directpayment.PaymentResult
import app.countries.CountryConfigurationProvider as CurrentCountryConfiguration
import currency.Currency
import currency.CurrencyFormatter
import app.directpayment.ui.ActionListener
import app.directpayment.ui.DirectPaymentSelector as DirectPaymentUseCase
import app.directpayment.ui.ParkingMode
import app.directpayment.ui.ReservationRequest
import app.directpayment.ui.TicketActionView as TicketReservationUseCase
import app.events.AppEvent
import app.events.DidCompleteCreateAccountFlowEvent
import app.events.DidCreateAccountEvent
import app.events.DidLoginEvent
import app.events.DirectPaymentMethodDidChangeEvent
import app.task.Callback as HapticFeedbackGenerator
import app.task.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sylatro.SylaTroRepository
import app.sylatro.Result
import app.sylatro.toCostDto
import app.longterm.model.SylaTro
import app.longterm.model.SylaTroFee
import app.longterm.model.SylaTroId
import app.longterm.model.SylaTroTimeoutAndCost
import app.notification.presenter.ScheduleNotificationsUseCase
import app.parkingzone2.ParkingZoneRepository
import app.parkingzone2.ParkingZoneResult
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import paymentaccount.PaymentAccountRepository
import paymentaccount.RefreshPaymentAccountData
import paymentaccount.selectPaymentAccountType
import app.directpayment3.PaymentData
import app.directpayment3.PrepareReserveTicketError
import app.directpayment3.ReserveTicketData
import app.settings.SettingsStore
import app.longterm2.SylaTroListener
import vehicle.Vehicle
import repo.vehicle.VehicleRepository
import parkingzone.FeeZone
import parkingzone.ParkingZone
import parkingzone.allowsLongTerm
import parkingzone.ParkingZoneFee
import zone.DisplayMessage
import zone.Zone
import zoneselection.view.ParkingZoneDetailsLongTermView
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class ParkingZoneDetailsLongTermPresenter(
    internal var view: ParkingZoneDetailsLongTermView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    internal var parkingZone: ParkingZone,
    private val feeZone: FeeZone?,
    private val accountRepository: AccountRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val zoneRepository: ParkingZoneRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val vehicleRepository: VehicleRepository,
    private val currencyFormatter: CurrencyFormatter,
    private val parkingPreferences: SettingsStore,
    locale: Locale,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val currentCountryConfiguration: CurrentCountryConfiguration,
    internal val hapticFeedbackGenerator: HapticFeedbackGenerator,
    private val analyticsTracker: AnalyticsTracker,
    private val directPaymentUseCase: DirectPaymentUseCase,
    private val ticketReservationUseCase: TicketReservationUseCase
) : BasePresenter(view, analyticsTracker), SylaTroListener, ActionListener {

    /**
     * Sent with createSylaTro and createSylaTroWithFees and shown in the confirmation dialog.
     * setPurchaseWithSavedCard changes it, and that call also clears every count.
     */
    private var purchaseWithSavedCard = false

    /**
     * Written by onCalculateTimeoutAndCostSuccess and read by onAcceptedPelreNex. While it is
     * null, onAcceptedPelreNex does nothing.
     */
    private var pendingVehicle: Vehicle? = null

    /**
     * Filled from the zone's approved discount id in applyZoneTariff, or through setPelreNex.
     * updateSylaTro receives it as it is, while the create calls receive "" when it is null.
     * hasPelreNex is true whenever it is non-null.
     */
    private var pelreNex: String? = null

    /**
     * Set only when sendPurchaseTicket starts with an account. While it is 0, the elapsed time in
     * awaitPurchaseDelay is far above the interval, so no wait happens.
     */
    private var lastPurchaseTimeMillis = 0L

    /**
     * Holds the total from the last successful cost refresh and is reported as pricePerTicket in
     * trackPurchase.
     */
    internal var totalCost = 0.0

    /**
     * Holds only the cost-refresh job, so cancelProbableCostJob can stop a refresh that is still
     * running before a new one starts.
     */
    private var probableCostJob: Job? = null
    /**
     * Keeps the last successful cost result for onCostInfoClicked. A failed refresh does not clear
     * it.
     */
    private var probableTimeoutAndCost: SylaTroTimeoutAndCost? = null

    /**
     * Set when a purchase attempt finds the user logged out. The next
     * DidCompleteCreateAccountFlowEvent clears it and runs tryToPurchase again.
     */
    private var shouldRetryPurchase = false
    /**
     * One shared Date whose time is overwritten with a timeoutTime or endTime right before
     * dateFormat formats it.
     */
    internal val lastPurchaseDate: Date = Date()
    internal val dateFormat: DateFormat = DateFormat.getDateTimeInstance(
        DateFormat.SHORT,
        DateFormat.SHORT,
        locale
    )
    /**
     * Each key is a fee object from feeZone.longTermFees, and each value is its selected count.
     * LinkedHashMap keeps insertion order, so getTicketsSummary and calculateTotalPrice walk the
     * fees in the order they were added.
     */
    private val ticketCounts: MutableMap<ParkingZoneFee, Int> = LinkedHashMap()
    /**
     * Starts as Private and is replaced in onShow from the settings and the available account
     * types. getSelectedPaymentAccount returns the first account of this type.
     */
    private var selectedPaymentType = UsageType.Private

    /**
     * The minimum time, measured from lastPurchaseTimeMillis, before a purchase result reaches the
     * UI.
     */
    private var refreshIntervalMillis: Long = 1000L

    /**
     * null and "" both lead to the general error. After a failure haptic, the zone is reloaded so
     * that parkingZone holds current data for the next attempt.
     */
    override fun showErrorMessage(err: String?) {
        view?.hideProgress()
        if (!err.isNullOrEmpty()) {
            view?.showError(err)
        } else {
            view?.showGeneralError()
        }
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
        refreshParkingZoneInfo()
    }

    private fun showPurchaseConfirmation(ticketId: Long, address: String) {
        view?.hideProgress()
        view?.showPurchaseConfirmation(address)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Adopts the account's type as the selected type and shows it in the view.
     */
    private fun showPaymentAccountDetails(account: PaymentAccount) {
        selectedPaymentType = account.type
        view?.hideProgress()
        view?.onPaymentAccountTypeSelected(account.type)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Rebuilds the fee rows and resets the count of every long-term fee to 0. When feeZone is
     * null, no row is added and ticketCounts is left unchanged. The flag only decides whether the
     * fee layout is visible.
     */
    internal fun showTicketCounters(enabled: Boolean) {
        view?.clearFees()
        feeZone?.longTermFees?.forEach { tc ->
            val name = tc.name
            val formattedCost = currencyFormatter.format(tc.amountPerTimeUnit, tc.currency)
            ticketCounts[tc] = 0
            view?.addFee(tc.id, name, formattedCost, "0")
        }
        if (enabled) {
            view?.showFeesLayout()
        } else {
            view?.hideFeesLayout()
        }
    }

    /**
     * Used when no payment account of the selected type exists after a refresh. The selection
     * falls back to Private, and the purchase stops there.
     */
    private fun showPrivatePaymentAccount() {
        selectedPaymentType = UsageType.Private
        view?.hideProgress()
        view?.onPaymentAccountTypeSelected(selectedPaymentType)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Fills the single-choice option list from the long-term fees. When there is exactly one fee,
     * the view is told to preselect it.
     */
    private fun showSelectedTickets() {
        view?.clearFeeOptions()
        val selectable = feeZone?.longTermFees ?: emptyList()
        selectable.forEach { tc ->
            val name = tc.name
            val formattedCost = currencyFormatter.format(tc.amountPerTimeUnit, tc.currency)
            view?.addFeeOption(tc.id, name, formattedCost)
        }
        if (selectable.size == 1) {
            view?.selectFeeOption(selectable[0].id)
        }
    }

    private fun showDirectPaymentDetails(code: String, name: String) {
        view?.hideProgress()
        view?.showStatusMessage(name)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Progress is shown only when a running job was actually cancelled. A job that has finished,
     * or no job at all, leaves the view unchanged.
     */
    private fun cancelProbableCostJob() {
        val job = probableCostJob
        if (job != null && job.isActive) {
            job.cancel()
            view?.showProgress()
        }
    }

    private fun onPurchaseCompleted(ticket: SylaTro) {
        showSelectedParkingMode(ticket)
    }

    /**
     * Example: stamp 10000, now 10300, interval 1000, so the coroutine waits 700 ms. If 1000 ms or
     * more have passed, it returns at once. reserveTicket also waits here but does not update the
     * stamp.
     */
    private suspend fun awaitPurchaseDelay() {
        val elapsedSinceLast = System.currentTimeMillis() - lastPurchaseTimeMillis
        if (elapsedSinceLast < refreshIntervalMillis) {
            delay(refreshIntervalMillis - elapsedSinceLast)
        }
    }

    /**
     * Confirming the dialog runs sendPurchaseTicket again with the same vehicle, account and
     * count.
     */
    private fun showRetryPurchaseDialog(vehicle: Vehicle, account: PaymentAccount?, ticketCount: Long) {
        view?.hideProgress()
        view?.showRetryDialog(object : DialogCallback {
            override fun onConfirm() {
                sendPurchaseTicket(vehicle, account, ticketCount)
            }
        })
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Matches the given id against each fee's id, not against a zone id. It returns null when
     * feeZone is null or no fee matches, and the counter callbacks then do nothing.
     */
    private fun findTicketCountByZoneId(zoneId: Long): ParkingZoneFee? {
        val ticketCounts = feeZone?.longTermFees
        return ticketCounts?.firstOrNull { tc ->
            tc.id.id == zoneId
        }
    }

    private fun onDialogDismissed() {}

    /**
     * True as soon as any fee has a count above 0. Entries left at 0 by showTicketCounters do not
     * count.
     */
    private fun hasTicketsSelected(): Boolean {
        val nonZeroCounts = ticketCounts.filterValues { it > 0 }
        return nonZeroCounts.isNotEmpty()
    }

    /**
     * Only a Zone.ParkingZone replaces parkingZone. Any other Zone variant is ignored.
     */
    private fun updateZoneFromEvent(zone: Zone) {
        if (zone is Zone.ParkingZone) {
            parkingZone = zone.parkingZone
        }
    }

    private fun hasPelreNex(): Boolean {
        return pelreNex != null
    }

    private fun showPaymentErrorMessage(err: String?) {
        view?.hideProgress()
        if (!err.isNullOrEmpty()) {
            view?.showError(err)
        } else {
            view?.showGeneralError()
        }
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Reads every account from the repository on each call. It returns null when no account has
     * the selected type, and callers treat that case differently: cost refreshes send a null
     * account id, and purchases fall back to Private.
     */
    internal suspend fun getSelectedPaymentAccount(): PaymentAccount? {
        val accounts = paymentAccountRepository.getAllPaymentAccounts()
        return accounts.firstOrNull { it.type == selectedPaymentType }
    }

    /**
     * Runs after a successful account refresh. The account of the selected type is looked up
     * again, and when one is found it is passed to sendPurchaseTicket. That call therefore has a
     * non-null account and does not loop back into a refresh.
     */
    private fun onRefreshPaymentAccountsForPurchaseSuccess(
        paymentAccountTypes: RefreshPaymentAccountData,
        vehicle: Vehicle,
        ticketCount: Long
    ) {
        CoroutineScope(coroutineDispatcher).launch {
            val account = getSelectedPaymentAccount()
            withContext(Dispatchers.Main) {
                if (account != null) {
                    sendPurchaseTicket(vehicle, account, ticketCount)
                } else {
                    showPrivatePaymentAccount()
                }
            }
        }
    }

    /**
     * Example: 0.0 or any negative cost gives "-". A cost of 12.5 is formatted in the fee zone's
     * currency, or with a null currency when feeZone is null.
     */
    internal suspend fun getTotalCostString(cost: Double): String {
        if (cost > 0.0) {
            return currencyFormatter.format(cost, feeZone?.currency)
        }
        return "-"
    }

    /**
     * Confirming shows progress again and repeats the account refresh with the same vehicle and
     * count.
     */
    private fun showRetryRefreshPaymentAccountsDialog(vehicle: Vehicle, ticketCount: Long) {
        view?.hideProgress()
        view?.showRetryDialog(object : DialogCallback {
            override fun onConfirm() {
                view?.showProgress()
                refreshPaymentAccountsForPurchase(vehicle, ticketCount)
            }
        })
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Called only when the fee zone has an authorization, so the "true when missing" defaults of
     * the two checks do not apply on this path. If manual pay is authorized, the vehicle flow
     * starts. Otherwise, if the application is allowed, the authorization is shown. If neither
     * holds, the reason is shown, or "" when it is absent.
     */
    private fun showPurchaseOrAddPayment() {
        if (isCurrentZoneManualPayAllowed()) {
            showVehicleListOrAddVehicleDialog()
        } else if (isCurrentZoneAutoPayAllowed()) {
            val authorization = feeZone?.authorization
            val zone = parkingZone
            if (authorization != null) {
                view?.showAuthorization(authorization, zone)
            }
        } else {
            view?.showStatusMessage(feeZone?.authorization?.applicationNotAllowedReason ?: "")
        }
    }

    /**
     * showErrorMessage also hides progress and additionally reloads the zone.
     */
    private fun showCostError(message: String?) {
        view?.hideProgress()
        showErrorMessage(message)
    }

    /**
     * A payment error stops the direct payment selector and a card error starts it. Other variants
     * only get the progress hidden and the failure haptic.
     */
    private fun onPrepareError(data: PrepareReserveTicketError) {
        view?.hideProgress()
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
        when (data) {
            is PrepareReserveTicketError.PrepareErrorPayment -> {
                directPaymentUseCase.onStop()
            }

            is PrepareReserveTicketError.PrepareErrorCard -> {
                directPaymentUseCase.onStart()
            }

            else -> {}
        }
    }

    /**
     * The result is stored at once so onCostInfoClicked can use it. The cost text is formatted on
     * the dispatcher, and then totalCost, the cost and the period from timeoutTime are applied on
     * Main.
     */
    private fun onRefreshProbableTimeoutAndCostSuccess(probableTimeoutAndCost: SylaTroTimeoutAndCost) {
        this.probableTimeoutAndCost = probableTimeoutAndCost

        CoroutineScope(coroutineDispatcher).launch {
            val costString = getTotalCostString(probableTimeoutAndCost.totalCost)
            withContext(Dispatchers.Main) {
                totalCost = probableTimeoutAndCost.totalCost
                view?.hideCostLoading()
                view?.showTotalCost(costString)
                lastPurchaseDate.time = probableTimeoutAndCost.timeoutTime
                view?.showPeriod(dateFormat.format(lastPurchaseDate))
            }
        }
    }

    /**
     * Same display as showErrorMessage, but without reloading the parking zone.
     */
    private fun showReserveTicketError(err: String?) {
        view?.hideProgress()
        if (!err.isNullOrEmpty()) {
            view?.showError(err)
        } else {
            view?.showGeneralError()
        }
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Confirming runs a fresh cost refresh, which first cancels any job still running.
     */
    private fun showRetryCostDialog() {
        view?.showProgress()
        view?.showRetryDialog(object : DialogCallback {
            override fun onConfirm() {
                refreshProbableTimeoutAndCost()
            }
        })
    }

    /**
     * With no tickets selected, only the info dialog is shown. With tickets and a fee-zone
     * authorization, the pay rules decide the next step. With tickets and no authorization, the
     * flow goes straight to the vehicle list.
     */
    private fun onTicketCountChanged() {
        if (hasTicketsSelected()) {
            if (hasZoneCost()) {
                showPurchaseOrAddPayment()
            } else {
                showVehicleListOrAddVehicleDialog()
            }
        } else {
            view?.showInfoDialog()
        }
    }

    private fun onCalculateTimeoutAndCostFailed(message: String?) {
        view?.hideProgress()
        showErrorMessage(message)
    }

    /**
     * Shared success step, reached from a completed createSylaTro and from onSelect. It tracks
     * analytics, schedules the notification, stores the end time, gives success feedback and
     * navigates to the parking view.
     */
    private fun showSelectedParkingMode(sylaTro: SylaTro) {
        trackPurchase(sylaTro)
        scheduleNotificationsUseCase.scheduleSylaTroNotification(sylaTro)
        lastPurchaseDate.time = sylaTro.endTime
        hapticFeedbackGenerator.onOutcome(Outcome.Success)
        view?.showParkingInZone(sylaTro.id.id, parkingZone)
    }

    /**
     * The vehicle is stored for onAcceptedPelreNex, which continues the purchase after the
     * extra fee is accepted.
     */
    private fun onCalculateTimeoutAndCostSuccess(probable: SylaTroTimeoutAndCost, vehicle: Vehicle) {
        CoroutineScope(coroutineDispatcher).launch {
            val costString = getTotalCostString(probable.totalCost)
            withContext(Dispatchers.Main) {
                pendingVehicle = vehicle
                lastPurchaseDate.time = probable.timeoutTime
                // The formatted cost goes into the parameter named vehicleName, and the formatted
                // timeout date goes into message.
                showVehicleConfirmDialog(vehicle, costString, dateFormat.format(lastPurchaseDate))
            }
        }
    }

    /**
     * True when any stored long-term parking has the same zone id as the given zone.
     */
    private suspend fun hasTicketOnZone(zone: ParkingZone): Boolean {
        val tickets = sylaTroRepository.getLongTermParkings()
        return tickets.any { ticket ->
            zone.id == ticket.parkingZone.id
        }
    }

    /**
     * Confirming recalculates for the same vehicle and, on success, shows the confirmation dialog
     * again.
     */
    private fun showRetryCalculateDialog(vehicle: Vehicle) {
        view?.hideProgress()
        view?.showRetryDialog(object : DialogCallback {
            override fun onConfirm() {
                sendCalculateTimeoutAndCostAndShowConfirmDialog(vehicle)
            }
        })
    }

    /**
     * Nothing changes while the zone already has a long-term parking. Otherwise the flag shows the
     * payment account selector, and the default false hides it.
     */
    internal fun initAccountSwitch(paymentAccountsChanged: Boolean = false) {
        CoroutineScope(coroutineDispatcher).launch {
            val hasTicket = hasTicketOnZone(parkingZone)
            withContext(Dispatchers.Main) {
                if (!hasTicket) {
                    handleAccountSwitchEnabled(paymentAccountsChanged)
                }
            }
        }
    }

    /**
     * visible true shows the primary icon, the link button and the cost label. visible false shows
     * the fee-zone description when it has text, resets cost and period to "-", and switches to
     * the secondary icon.
     */
    internal fun showZoneInfo(parkingZone: ParkingZone, visible: Boolean) {

        val zoneName = parkingZone.name
        view?.setZoneName(zoneName)

        val zoneAddress = parkingZone.formattedAddress
        view?.setZoneAddress(zoneAddress)

        val zoneCode = parkingZone.zoneCode
        if (zoneCode.length > 0) {
            view?.setZoneCode(zoneCode)
        } else {
            view?.setZoneCode("")
        }

        view?.setZoneType(null, visible)

        if (visible) {
            view?.showPrimaryIcon()
            view?.hideSecondaryIcon()
            view?.showLinkButton()
            view?.updateCostLabel(true)
        } else {
            val zoneLabel = feeZone?.description
            if (!zoneLabel.isNullOrEmpty()) {
                view?.showInformation(zoneLabel)
            }

            view?.showTotalCost("-")
            view?.showPeriod("-")
            view?.showSecondaryIcon()
            view?.updateCostLabel(false)
        }
    }

    /**
     * Sets up the direct payment selector only when the flag is false. onShow passes true when the
     * zone has no long-term parking, so there the setup is skipped.
     */
    internal fun setPurchaseWithSavedCardState(ticketId: Boolean) {
        if (!ticketId) {
            directPaymentUseCase.setupDirectPaymentMethodSelector()
        }
    }

    /**
     * A zone without an approved discount sets pelreNex to null, which hides the extra-fee view.
     * The flag then shows the notice or hides it.
     */
    internal fun applyZoneTariff(zone: ParkingZone, paymentAccountsChanged: Boolean) {
        val approvedDiscount = zone.approvedDiscount
        setPelreNex(approvedDiscount?.approvedDiscountId?.id)
        if (paymentAccountsChanged) {
            showTariffInfo()
        } else {
            showPaymentAccountMissingState()
        }
    }

    internal fun updateExtraFeeState(hasExtraFee: Boolean) {
        if (hasExtraFee) {
            view?.showAvailableDiscountLayout()
        } else {
            view?.hideAvailableDiscountLayout()
        }
    }

    internal fun setPurchaseButtonTextAndShow(visible: Boolean) {
        if (visible) {
            view?.showVehicleButton()
        } else {
            view?.hideVehicleButton()
        }
    }

    /**
     * Messages are shown only when the flag is false. Anpr goes to an info message, AnprLight to a
     * status message and Other to information, and any other type is skipped.
     */
    internal fun showZoneRules(result: ParkingZone, isResponseConsumed: Boolean) {
        if (!isResponseConsumed) {
            result.displayMessages.forEach { msg ->
                when (msg) {
                    is DisplayMessage.Anpr -> view?.showInfoMessage(msg.text)
                    is DisplayMessage.AnprLight -> view?.showStatusMessage(msg.text)
                    is DisplayMessage.Other -> view?.showInformation(msg.text)
                    else -> {}
                }
            }
        }
    }

    /**
     * Only a successful reload replaces parkingZone. Failures are dropped without any UI change.
     */
    private fun refreshParkingZoneInfo() {
        CoroutineScope(coroutineDispatcher).launch {
            val zoneResult = zoneRepository.getParkingZone(parkingZone.id.value)
            withContext(Dispatchers.Main) {
                if (zoneResult is ParkingZoneResult.Success) {
                    updateZoneFromEvent(zoneResult.data)
                }
            }
        }
    }

    /**
     * When the flag is false, the button text is also updated from the stored vehicles before the
     * button is disabled.
     */
    internal fun updatePurchaseButton(hasAccounts: Boolean) {
        if (hasAccounts) {
            view?.setPurchaseEnabled(true)
        } else {
            setPurchaseButtonText()
            view?.setPurchaseEnabled(false)
        }
    }

    /**
     * Any result other than success opens a retry dialog. Confirming that dialog calls this method
     * again, so the flow repeats until it succeeds or the user stops.
     */
    private fun refreshPaymentAccountsForPurchase(vehicle: Vehicle, ticketCount: Long) {
        CoroutineScope(coroutineDispatcher).launch {
            val accountTypesInfo = paymentAccountRepository.refreshPaymentAccounts()
            withContext(Dispatchers.Main) {
                when (accountTypesInfo) {
                    is action.Result.Success -> onRefreshPaymentAccountsForPurchaseSuccess(accountTypesInfo.data, vehicle, ticketCount)
                    else -> showRetryRefreshPaymentAccountsDialog(vehicle, ticketCount)
                }
            }
        }
    }

    /**
     * true shows the counter list. false shows the single-choice option list and fills it when the
     * fee zone allows long-term parking, and the counter list otherwise. The extra-fee flag is
     * always false here.
     */
    internal fun updateTicketState(allowed: Boolean) {
        if (allowed) {
            view?.showFeeList(false)
        } else {
            val allowLongTerm = feeZone?.allowsLongTerm() == true
            if (allowLongTerm) {
                view?.showFeeOptionList(false)
                showSelectedTickets()
            } else {
                view?.showFeeList(false)
            }
        }
    }

    /**
     * An older job is always cancelled first. With no tickets selected, no request is made and
     * cost and period show "-". The vehicle argument is null because this is only an estimate, and
     * the timeout argument is the fee zone id, or 0 when there is no fee zone.
     */
    private fun refreshProbableTimeoutAndCost() {
        cancelProbableCostJob()
        if (hasTicketsSelected()) {
            view?.showCostLoading()

            probableCostJob = CoroutineScope(coroutineDispatcher).launch {
                val repository = sylaTroRepository
                val zoneId = parkingZone.id.value
                val timeout = feeZone?.id?.id ?: 0L
                val summary = getTicketsSummary()
                val selectedAccount = getSelectedPaymentAccount()
                val accountId = selectedAccount?.id?.id
                val probable = repository.updateSylaTro(
                    zoneId,
                    timeout,
                    null,
                    summary,
                    accountId,
                    pelreNex
                )

                withContext(Dispatchers.Main) {
                    // Success stores and displays the result. Failure shows its message, and any
                    // other result shows the general error.
                    when (probable) {
                        is action.Result.Success -> onRefreshProbableTimeoutAndCostSuccess(probable.data)
                        is action.Result.Failure -> showCostError(probable.message)
                        else -> showCostError(null)
                    }
                }
            }
        } else {
            view?.showTotalCost("-")
            view?.showPeriod("-")
        }
    }

    /**
     * A missing authorization, or a missing applicationAllowed value, counts as allowed.
     */
    private fun isCurrentZoneAutoPayAllowed(): Boolean {
        val auth = feeZone?.authorization
        return auth?.applicationAllowed ?: true
    }

    /**
     * The buttons are enabled from the unclamped count, but the stored value is clamped to
     * 0..maxTimeUnits. Example with a maximum of 3: going from 3 to 4 leaves decrease enabled,
     * disables increase and stores 3. Going from 0 to -1 disables decrease, enables increase and
     * stores 0.
     */
    private fun setTicketCount(
        ticketCount: ParkingZoneFee,
        newCount: Int
    ) {
        val id = ticketCount.id
        val enabled = newCount > 0
        view?.setFeeDecreaseEnabled(id, enabled)

        val maxCount = ticketCount.maxTimeUnits
        val incrementEnabled = newCount < maxCount
        view?.setFeeIncreaseEnabled(id, incrementEnabled)

        val clamped = newCount.coerceIn(0, maxCount)
        ticketCounts[ticketCount] = clamped
        val countText = clamped.toString()
        view?.showFeeAmount(id, countText)
    }

    /**
     * The zone counts as having a cost only when its fee zone has an authorization.
     */
    private fun hasZoneCost(): Boolean {
        val authorization = feeZone?.authorization
        return authorization != null
    }

    /**
     * Creates the parking with the current fee summary and account, waits for the purchase
     * interval, and then hands the result to the reservation use case with this presenter as
     * listener. A null pelreNex or option is sent as "".
     */
    private fun reserveTicket(data: ReserveTicketData.Valid, option: String? = null) {
        CoroutineScope(coroutineDispatcher).launch {
            val trip = sylaTroRepository.createSylaTroWithFees(
                data.id.value,
                feeZone?.id?.id ?: 0L,
                data.vehicle.id.id,
                getTicketsSummary(),
                data.account.id.id,
                data.other,
                purchaseWithSavedCard,
                pelreNex ?: "",
                option ?: ""
            )
            awaitPurchaseDelay()
            withContext(Dispatchers.Main) {
                ticketReservationUseCase.showSelection(ReservationRequest.ZoneReservation(Zone.ParkingZone(parkingZone)), trip, this@ParkingZoneDetailsLongTermPresenter)
            }
        }
    }

    /**
     * A missing authorization, or a missing authorized value, counts as authorized.
     */
    private fun isCurrentZoneManualPayAllowed(): Boolean {
        val auth = feeZone?.authorization
        return auth?.authorized ?: true
    }

    /**
     * Example: counts {A:2, B:0, C:1} give [SylaTroFee(A.id, 2), SylaTroFee(C.id, 1)]. The order
     * follows ticketCounts, and fees at zero are left out.
     */
    private fun getTicketsSummary(): List<SylaTroFee> {
        val nonZeroCounts = ticketCounts.filterValues { it > 0 }
        return nonZeroCounts.map { entry ->
            SylaTroFee(entry.key.id, entry.value)
        }
    }

    /**
     * Same request as the cost refresh, but with the vehicle id. It is not tracked in
     * probableCostJob, so it is never cancelled, and its result feeds the confirmation dialog
     * instead of the cost display.
     */
    private fun sendCalculateTimeoutAndCostAndShowConfirmDialog(vehicle: Vehicle) {
        view?.showProgress()
        CoroutineScope(coroutineDispatcher).launch {
            val repository = sylaTroRepository
            val zoneId = parkingZone.id.value
            val timeout = feeZone?.id?.id ?: 0L
            val vehicleId = vehicle.id
            val summary = getTicketsSummary()
            val selectedAccount = getSelectedPaymentAccount()
            val accountId = selectedAccount?.id?.id
            val result = repository.updateSylaTro(
                zoneId,
                timeout,
                vehicleId,
                summary,
                accountId,
                pelreNex
            )
            withContext(Dispatchers.Main) {
                when (result) {
                    is action.Result.Success -> onCalculateTimeoutAndCostSuccess(result.data, vehicle)
                    is action.Result.Failure -> onCalculateTimeoutAndCostFailed(result.message)
                    else -> onCalculateTimeoutAndCostFailed(null)
                }
            }
        }
    }

    /**
     * ticketCount here is the id of an existing long-term parking for this zone and vehicle, or 0
     * when there is none, as computed in onConfirmDialogOkClick and onAcceptedPelreNex. A null
     * account first triggers an account refresh, which comes back here with an account.
     */
    internal fun sendPurchaseTicket(
        vehicle: Vehicle,
        paymentAccount: PaymentAccount?,
        ticketCount: Long,
        showProgress: Boolean = true
    ) {
        if (showProgress) {
            view?.showProgress()
        }
        if (paymentAccount != null) {
            lastPurchaseTimeMillis = System.currentTimeMillis()

            CoroutineScope(coroutineDispatcher).launch {
                val isRegistered = accountRepository.isRegistered()
                if (isRegistered) {
                    val data = ReserveTicketData.Valid(
                        Zone.ParkingZone(parkingZone),
                        parkingZone.id,
                        vehicle,
                        paymentAccount,
                        ticketCount
                    )
                    ticketReservationUseCase.showResult(data, this@ParkingZoneDetailsLongTermPresenter)
                    // Stops here so a registered account never also goes through
                    // createSylaTro.
                    return@launch
                }

                // Reached only for unregistered accounts. The result waits for the purchase
                // interval before it reaches the UI.
                val result = sylaTroRepository.createSylaTro(
                    parkingZone.id.value,
                    feeZone?.id?.id ?: 0L,
                    vehicle.id.id,
                    getTicketsSummary(),
                    paymentAccount.id.id,
                    ticketCount,
                    purchaseWithSavedCard,
                    pelreNex ?: ""
                )
                awaitPurchaseDelay()
                withContext(Dispatchers.Main) {
                    // A not-accepted extra fee asks the view for acceptance, and
                    // onAcceptedPelreNex restarts the flow from the account refresh. The missing
                    // payment method and missing card errors carry the pages to open.
                    when (result) {
                        is Result.Success -> onPurchaseCompleted(result.data)
                        is Result.PelreNexNotAcceptedError -> view?.showPelreNex(result.data.localBoundaryCrossedFeeId, result.data.message)
                        is Result.PaymentMethodMissingError -> view?.showAddPaymentMethod(result.message, result.addPaymentMethodUrl)
                        is Result.CreditCardMissingError -> view?.showAddCreditCard(result.message, result.addCreditCardUrl)
                        is Result.Error -> showErrorMessage(result.message)
                        else -> showErrorMessage(null)
                    }
                }
            }
        } else {
            refreshPaymentAccountsForPurchase(vehicle, ticketCount)
        }
    }

    private fun showPaymentAccountMissingState() {
        view?.hideNotice()
    }

    private fun showTariffInfo() {
        view?.showNotice()
    }

    /**
     * Shows "change vehicle" when at least one vehicle is stored, and "select vehicle" otherwise.
     */
    private fun setPurchaseButtonText() {
        CoroutineScope(coroutineDispatcher).launch {
            val vehicles = vehicleRepository.getVehiclesFromStorage()
            withContext(Dispatchers.Main) {
                if (vehicles.isNotEmpty()) view?.setChangeVehicleText() else view?.setSelectVehicleText()
            }
        }
    }

    private fun handleAccountSwitchEnabled(value: Boolean) {
        if (value) {
            view?.showPaymentAccountSelector()
        } else {
            view?.hidePaymentAccountSelector()
        }
    }

    /**
     * Example: a personalization name "Work car" with license ABC123 gives "Work car (ABC123)". An
     * empty name shows only "ABC123".
     */
    internal fun showVehicleConfirmDialog(vehicle: Vehicle, vehicleName: String, message: String) {
        val ownerName = vehicle.personalization.name
        if (ownerName.isNotEmpty()) {
            val displayName = "$ownerName (${vehicle.licenseNumber})"
            view?.showConfirmPurchase(vehicle, displayName, message, vehicleName, purchaseWithSavedCard, hasPelreNex())
        } else {
            view?.showConfirmPurchase(vehicle, vehicle.licenseNumber, message, vehicleName, purchaseWithSavedCard, hasPelreNex())
        }
    }

    /**
     * With no stored vehicle, the add-vehicle screen opens. Otherwise the list receives the ids of
     * vehicles that already have a long-term parking on this zone.
     */
    private fun showVehicleListOrAddVehicleDialog() {
        CoroutineScope(coroutineDispatcher).launch {
            val vehicles = vehicleRepository.getVehiclesFromStorage()
            val ticketsOnZone = sylaTroRepository.getLongTermParkings()
                .filter { ticket ->
                    ticket.parkingZone.id == parkingZone.id
                }
            val vehicleIdsWithTicket = ticketsOnZone.map { t ->
                t.vehicle.id
            }
            withContext(Dispatchers.Main) {
                if (vehicles.isEmpty()) view?.showAddVehicle() else view?.showVehicleList(vehicleIdsWithTicket)
            }
        }
    }

    /**
     * Sums count × amountPerTimeUnit over the selected fees, and toInt drops any fractional part.
     * Example: counts 2 and 1 at 10 and 5 give 25. trackPurchase reports this as totalCount.
     */
    private fun calculateTotalPrice(): Int {
        val nonZeroCounts = ticketCounts.filterValues { it > 0 }
        val prices = nonZeroCounts.map { entry ->
            entry.value * entry.key.amountPerTimeUnit
        }
        return prices.sum().toInt()
    }

    /**
     * A ticket without a payment account gives the string "null" as the payment type, because
     * toString is called on a nullable value.
     */
    private fun trackPurchase(ticket: SylaTro) {
        val paymentType = ticket.paymentAccount?.type.toString()
        val title = ticket.parkingZone.name
        val zoneCode = ticket.parkingZone.zoneCode
        val description = ticket.parkingZone.address
        val payload = ticket.parkingZone.city
        val totalCount = calculateTotalPrice()
        val pricePerTicket = totalCost
        // Falls back to the default currency code when no fee zone is set.
        val currencyCode = feeZone?.currency?.code ?: Currency.default().code
        analyticsTracker.trackReservation(
            paymentType,
            title,
            zoneCode,
            description,
            payload,
            totalCount,
            pricePerTicket,
            currencyCode
        )
    }

    /**
     * A user who is not logged in must create an account before buying. The flag makes the create-account
     * completion event resume the purchase once.
     */
    private fun tryToPurchase() {
        CoroutineScope(coroutineDispatcher).launch {
            val isLoggedIn = accountRepository.isLoggedIn()
            withContext(Dispatchers.Main) {
                if (!isLoggedIn) {
                    shouldRetryPurchase = true
                    view?.showAddPaymentAccount()
                } else {
                    // A logged-in user goes straight to the ticket-count check, which picks the
                    // next step of the purchase.
                    onTicketCountChanged()
                }
            }
        }
    }

    private fun showPaymentCancelled() {
        view?.hideProgress()
        view?.showGeneralError()
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    private fun showTicketDetails(code: String, name: String) {
        view?.hideProgress()
        view?.showStatusMessage(name)
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Updates the button text, then runs the cost calculation for the vehicle after reloading it
     * by id.
     */
    fun showTicketDetailsForVehicle(vehicle: Vehicle) {
        setPurchaseButtonText()
        onVehicleSelected(vehicle.id)
    }

    /**
     * null hides the extra-fee view, and any non-null value shows it.
     */
    fun setPelreNex(fee: String?) {
        pelreNex = fee
        view?.setExtraFeeVisible(hasPelreNex())
    }

    /**
     * null payment data is ignored.
     */
    fun onOpenTicketPaymentInfo(data: PaymentData?) {
        if (data != null) {
            ticketReservationUseCase.showState(data)
        }
    }

    fun showPaymentMethods() {
        view?.showManageDirectPaymentMethods()
    }

    fun showAddVehicleScreen() {
        view?.showAddVehicle()
    }

    /**
     * Single-choice mode: every count is cleared and the chosen fee is set to 1. Example with 3
     * fees: index 1 gives {fee1: 1}. Index 3 leaves the map empty, and the refresh then shows "-".
     */
    fun selectTicketOption(index: Int) {
        ticketCounts.clear()
        val selectable = feeZone?.longTermFees ?: emptyList()
        if (index < selectable.size) {
            ticketCounts[selectable[index]] = 1
        }
        refreshProbableTimeoutAndCost()
    }

    /**
     * Switching mode removes every count. The following refresh therefore finds no tickets and
     * shows "-" until a new choice is made. Then the option list or the counter list is shown.
     */
    fun setPurchaseWithSavedCard(selected: Boolean) {
        purchaseWithSavedCard = selected
        ticketCounts.clear()
        refreshProbableTimeoutAndCost()
        if (selected) {
            view?.showFeeOptionList(hasPelreNex())
        } else {
            view?.showFeeList(hasPelreNex())
        }
    }

    fun onPrivacyClicked() {
        directPaymentUseCase.onRefresh()
    }

    fun onTicketCountSelected() {
        directPaymentUseCase.onRefresh()
    }

    override fun onStop() {
        directPaymentUseCase.onStop()
    }

    /**
     * If the repository has no vehicle for the id, the flow stops without any UI change.
     */
    fun onVehicleSelected(vehicleId: vehicle.VehicleId) {
        CoroutineScope(coroutineDispatcher).launch {
            val vehicle = vehicleRepository.getVehicle(vehicleId.id) ?: return@launch
            withContext(Dispatchers.Main) {
                sendCalculateTimeoutAndCostAndShowConfirmDialog(vehicle)
            }
        }
    }

    /**
     * Only a long-term result finishes the purchase here. Other modes are ignored.
     */
    override fun onSelect(result: ParkingMode) {
        if (result is ParkingMode.LongTerm) {
            showSelectedParkingMode(result.sylaTro)
        }
    }

    /**
     * Only valid reservation data starts a reservation.
     */
    override fun onStatusChanged(data: ReserveTicketData) {
        val validData = data as? ReserveTicketData.Valid ?: return
        reserveTicket(validData)
    }

    override fun onRetry() {
        view?.hideProgress()
        view?.showRetryDialog(object : DialogCallback {
            override fun onConfirm() {
            }
        })
        hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    }

    /**
     * Adds one to the count of the fee whose id matches, clamped by setTicketCount, then refreshes
     * the cost. Example: a count of 2 becomes 3, or stays 3 when maxTimeUnits is 3.
     */
    override fun onReminderDue(id: Long) {
        val ticketCount = findTicketCountByZoneId(id)
        if (ticketCount != null) {
            val currentCount = ticketCounts[ticketCount] ?: 0
            val nextCount = currentCount + 1
            setTicketCount(ticketCount, nextCount)
            refreshProbableTimeoutAndCost()
            }
    }

    fun onVehicleConfirmed(vehicle: Vehicle) {
        sendCalculateTimeoutAndCostAndShowConfirmDialog(vehicle)
    }

    override fun onCancel() {
        view?.hideProgress()
    }

    override fun onMessage(msg: String?) {
        showErrorMessage(msg)
    }

    /**
     * Uses the vehicle stored by the last successful confirmation calculation, and looks up an
     * existing parking id the same way as onConfirmDialogOkClick.
     */
    fun onAcceptedPelreNex() {
        val vehicle = pendingVehicle ?: return

        CoroutineScope(coroutineDispatcher).launch {
            val tickets = sylaTroRepository.getLongTermParkings()
            val ticket = tickets.firstOrNull { ticket ->
                parkingZone.id == ticket.parkingZone.id && vehicle.id == ticket.vehicle.id
            }
            val ticketId = ticket?.id ?: SylaTroId(0L)
            withContext(Dispatchers.Main) {
                refreshPaymentAccountsForPurchase(vehicle, ticketId.id)
            }
        }
    }

    /**
     * Subtracts one from the matching fee's count, which never goes below 0 because of the clamp,
     * then refreshes the cost.
     */
    override fun onTimeout(id: Long) {
        val ticketCount = findTicketCountByZoneId(id)
        if (ticketCount != null) {
            val currentCount = ticketCounts[ticketCount] ?: 0
            val nextCount = currentCount - 1
            setTicketCount(ticketCount, nextCount)
            refreshProbableTimeoutAndCost()
        }
    }

    /**
     * Changing the account type changes the account id sent with the cost request, so the cost is
     * refreshed.
     */
    fun showPaymentAccountType(paymentAccountType: UsageType) {
        selectedPaymentType = paymentAccountType
        refreshProbableTimeoutAndCost()
    }

    fun onAddCardClicked(title: String, addCreditCardUrl: String) {
        view?.showWebPage(title, addCreditCardUrl)
    }

    fun onAddMethodClicked(title: String, addPaymentMethodUrl: String) {
        view?.showWebPage(title, addPaymentMethodUrl)
    }

    /**
     * Message errors are shown directly. Payment and card errors go to onPrepareError, which
     * starts or stops the direct payment selector.
     */
    override fun onAction(data: PrepareReserveTicketError) {
        when (data) {
            is PrepareReserveTicketError.PrepareErrorMessage -> {
                showReserveTicketError(data.message)
            }

            is PrepareReserveTicketError.PrepareErrorPayment -> {
                onPrepareError(data)
            }

            is PrepareReserveTicketError.PrepareErrorCard -> {
                onPrepareError(data)
            }
        }
    }

    fun onVehicleListClicked() {
        showVehicleListOrAddVehicleDialog()
    }

    /**
     * Login, account creation and a payment method change rebuild the selector and refresh the
     * cost, and login also updates the button text. Completing account creation resumes a purchase
     * at most once, because the flag is cleared before retrying.
     */
    fun onEvent(event: AppEvent) {
        when (event) {
            DidLoginEvent -> {
                directPaymentUseCase.setupDirectPaymentMethodSelector()
                refreshProbableTimeoutAndCost()
                setPurchaseButtonText()
            }

            DidCreateAccountEvent -> {
                directPaymentUseCase.setupDirectPaymentMethodSelector()
                refreshProbableTimeoutAndCost()
            }

            DidCompleteCreateAccountFlowEvent -> {
                if (shouldRetryPurchase) {
                    shouldRetryPurchase = false
                    tryToPurchase()
                }
            }

            DirectPaymentMethodDidChangeEvent -> {
                directPaymentUseCase.setupDirectPaymentMethodSelector()
                refreshProbableTimeoutAndCost()
            }

            else -> {}
        }
    }

    /**
     * With view set to null, coroutine results that arrive later reach no view, because every view
     * call uses ?.
     */
    override fun onDestroy() {
        super.onDestroy()
        directPaymentUseCase.detachView()
        ticketReservationUseCase.detachView()
        view = null
    }

    /**
     * Looks for an existing long-term parking for this zone and vehicle. Its id, or 0 when there
     * is none, becomes the ticketCount of the purchase.
     */
    fun onConfirmDialogOkClick(vehicle: Vehicle) {
        CoroutineScope(coroutineDispatcher).launch {
            val tickets = sylaTroRepository.getLongTermParkings()
            val ticket = tickets.firstOrNull { ticket ->
                parkingZone.id == ticket.parkingZone.id && vehicle.id == ticket.vehicle.id
            }
            val ticketId = ticket?.id ?: SylaTroId(0L)
            withContext(Dispatchers.Main) {
                refreshPaymentAccountsForPurchase(vehicle, ticketId.id)
            }
        }
    }

    override fun onShow() {
        super.onShow()

        CoroutineScope(coroutineDispatcher).launch {
            // hasTicket is true when no long-term parking exists on this zone, and every call
            // below receives this flag. The payment type is also chosen here, before any cost
            // request needs it.
            val hasTicket = !hasTicketOnZone(parkingZone)
            val accounts = paymentAccountRepository.getPaymentAccountTypes()
            selectedPaymentType = selectPaymentAccountType(parkingPreferences, accounts)
            withContext(Dispatchers.Main) {
                showZoneInfo(parkingZone, hasTicket)
                showTicketCounters(hasTicket)
                initAccountSwitch(hasTicket)
                updatePurchaseButton(hasTicket)
                setPurchaseButtonTextAndShow(hasTicket)
                updateTicketState(hasTicket)
                showZoneRules(parkingZone, hasTicket)
                applyZoneTariff(parkingZone, hasTicket)
                updateExtraFeeState(hasTicket)
                setPurchaseWithSavedCardState(hasTicket)
            }
        }
    }

    /**
     * Non-valid data is ignored, and the ticket id is passed on as the option of
     * createSylaTroWithFees.
     */
    fun onReserveTicketConfirmed(reserveTicketData: ReserveTicketData, ticketId: String?) {
        val data = reserveTicketData as? ReserveTicketData.Valid ?: return
        reserveTicket(data, ticketId)
    }

    fun onShowPaymentMethods() {
        directPaymentUseCase.onRefresh()
    }

    /**
     * With no tickets selected, the info dialog is shown. Otherwise the details come from the last
     * successful cost result, and nothing appears when there is none yet.
     */
    fun onCostInfoClicked() {
        if (!hasTicketsSelected()) {
            view?.showInfoDialog()
        } else {
            val costInformation = probableTimeoutAndCost?.toCostDto()
            if (costInformation != null) {
                view?.showCostInformation(costInformation)
            }
        }
    }

    /**
     * Records ListenerNotAttached in analytics before showing the message as an error.
     */
    fun onMessageReceived(msg: String) {
        analyticsTracker.trackEvent(ListenerNotAttached)
        showErrorMessage(msg)
    }

    fun onTermsClicked() {
        directPaymentUseCase.onAddPaymentMethod()
    }

    fun onPurchaseDialogShown() {
        analyticsTracker.trackEvent(PurchaseDialogShown)
    }

    /**
     * Hands the current zone to the reservation use case, with this presenter as listener.
     */
    fun onReserveTicketClicked() {
        analyticsTracker.trackEvent(ReserveTicketClicked)
        val zone = Zone.ParkingZone(parkingZone)
        ticketReservationUseCase.showAction(ReservationRequest.ZoneReservation(zone), this)
    }

    fun onPurchaseClicked() {
        tryToPurchase()
    }

    /**
     * Follows the onShow sequence with false, but shows the account switch through
     * initAccountSwitch(true) and hides the notice instead of calling applyZoneTariff. It does not
     * reload the payment type.
     */
    fun resetZoneState() {
        showZoneInfo(parkingZone, false)
        showTicketCounters(false)
        initAccountSwitch(true)
        updatePurchaseButton(false)
        setPurchaseButtonTextAndShow(false)
        updateTicketState(false)
        showZoneRules(parkingZone, false)
        showPaymentAccountMissingState()
        updateExtraFeeState(false)
        setPurchaseWithSavedCardState(false)
    }
}
