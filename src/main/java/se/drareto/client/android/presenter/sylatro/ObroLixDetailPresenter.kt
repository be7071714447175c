/*
 * Presenter for a detail screen of one long-term item, identified by sylaTroId. onShow loads the
 * item and then its parking zone, and caches both in fields. refreshLayout then reloads the item
 * and draws the whole screen through updateParkingDetails. Each user action (cancel, starting or
 * stopping EV charging, extending with a vehicle) launches a coroutine on the injected dispatcher,
 * calls a repository, switches to Main and passes the result to a handler that updates the cached
 * item and the view. Most actions return silently until onShow has filled both caches, and
 * onDetach clears the view so later view calls do nothing.
 */
package se.drareto.client.android.presenter.sylatro

import account.AccountRepository
import app.comment.CommentListener
import app.events2.AnalyticsTracker
import app.events2.LongTermStartCharging
import app.events2.LongTermStopCharging
import app.longterm2.ObroLixDetailView
import app.longterm.model.SylaTro
import app.sylatro.SylaTroRepository
import app.notification.presenter.ScheduleNotificationsUseCase
import app.notification.schedule.NotificationScheduler
import app.parkingzone2.ParkingZoneRepository
import app.parkingzone2.ParkingZoneResult
import app.payment.ext.UsageType
import app.user.ParkingId
import app.vehicle.presenter.VehicleSelectionListener
import currency.CurrencyFormatter
import errors.BasePresenter
import evcharging.EvChargePoint
import evcharging.PriraVan
import evcharging.PriraVanStatus
import evcharging2.PriraVanDataSource
import evcharging2.StartEvChargingResult
import capabilities.Feature
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.ParkingZone
import parkingzone.FeeZoneType
import action.Result
import time.ElapsedMinutes
import time.TimeFormatter
import vehicle.Vehicle
import vehicle.VehicleId
import zone.DisplayMessage
import zone.Zone
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements VehicleSelectionListener and CommentListener so the vehicle picker and comment input
 * report back here; it keeps its own nullable view field besides the one handed to BasePresenter.
 */
class ObroLixDetailPresenter(view: ObroLixDetailView?,
                                                        private val coroutineDispatcher: CoroutineDispatcher,
                                                        private val sylaTroId: Long,
                                                        private val accountRepository: AccountRepository,
                                                        private val zoneRepository: ParkingZoneRepository,
                                                        private val sylaTroRepository: SylaTroRepository,
                                                        private val evChargingRepository: PriraVanDataSource,
                                                        private val locale: Locale,
                                                        private val currencyFormatter: CurrencyFormatter,
                                                        private val timeFormatter: TimeFormatter,
                                                        private val timeCalculator: ElapsedMinutes,
                                                        private val notificationScheduler: NotificationScheduler,
                                                        private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
                                                        private val analyticsTracker: AnalyticsTracker) : BasePresenter(view, analyticsTracker),
    VehicleSelectionListener,
    CommentListener {

    // Cached item: null until a load succeeds, then replaced by each successful repository result;
    // most actions return early while it is null.
    private var sylaTro: SylaTro? = null
    // Set only in onParkingZoneLoaded, and stays null when the loaded Zone is not a
    // Zone.ParkingZone, which blocks full rendering, EV charging and parking info.
    private var parkingZone: ParkingZone? = null
    private var view: ObroLixDetailView? = view
    // Remembered so onResume can repeat the extend request with the same vehicle.
    private var selectedVehicleId: VehicleId? = null

    fun onTicketClicked() {
        // Does nothing before the item has loaded.
        sylaTro?.let {
            this.view?.showTicket(it)
        }
    }

    fun onCreditCardMissing(title: String, addCreditCardUrl: String) {
        view?.showError(title, addCreditCardUrl)
    }

    fun onPaymentMethodMissing(title: String, addPaymentMethodUrl: String) {
        view?.showError(title, addPaymentMethodUrl)
    }

    fun onRemoveClicked() {
        view?.showRemoveDialog()
    }

    fun refreshPaymentDetails() {
        // Redraws only the EV charging section from cached state without loading anything; it
        // needs both the zone and the item to be cached.
        val parkingZone = parkingZone ?: return
        val sylaTro = sylaTro ?: return

        updateEvCharging(
            parkingZone,
            sylaTro.priraVan
        )
    }

    // Fetches by the cached item's id behind a blocking loading dialog; on success
    // onSubscriptionCancelled stores the result, shows an info dialog and then reloads by
    // sylaTroId.
    fun onConfirmCancelSubscriptionButtonClick() {
        val sylaTro = sylaTro ?: return

        view?.showLoadingDialog()
        CoroutineScope(coroutineDispatcher).launch {
            val result = sylaTroRepository.fetchSylaTro(sylaTro.id.id)
            // Results are handled on the main thread before the view or the cached fields are
            // touched.
            withContext(Dispatchers.Main) {
                when(result) {
                    is Result.Success -> onSubscriptionCancelled(result.data)
                    is Result.Failure -> showErrorMessage(result.error)
                    is Result.Loading -> open()
                }
            }
        }
    }

    fun onEvChargePointSelected(chargePoint: EvChargePoint) {
        // Needs the cached item, zone and payment account; if any is missing it returns without
        // showing loading.
        val sylaTro = this.sylaTro ?: return
        val parkingZone = this.parkingZone ?: return
        val paymentAccount = sylaTro.paymentAccount ?: return

        view?.showLoadingDialog()
        CoroutineScope(coroutineDispatcher).launch {
            // The session is started with the charge point id and payment account id, the zone
            // wrapped as Zone.ParkingZone, and the item wrapped as ParkingId.LongTerm.
            val result = evChargingRepository.startSession(
                chargePoint.id.id,
                paymentAccount.id.id,
                Zone.ParkingZone(parkingZone),
                ParkingId.LongTerm(sylaTro.id)
            )
            withContext(Dispatchers.Main) {
                when(result) {
                    is StartEvChargingResult.Success -> onEvChargeStarted(
                        result.priraVan,
                        parkingZone,
                        sylaTro
                    )
                    is StartEvChargingResult.Error -> showErrorMessage(result.message)
                    is StartEvChargingResult.UnauthorizedError -> open()
                    is StartEvChargingResult.PaymentMethodMissingError -> {
                        // A missing URL is passed on as an empty string; showInfoMessage hides
                        // progress first and then shows the add-payment-method alert.
                        showInfoMessage(
                            result.message,
                            result.addPaymentMethodUrl ?: ""
                        )
                    }
                    is StartEvChargingResult.CreditCardMissingError -> {
                        // As above but for a missing credit card, routed to the plain alert.
                        showAlertMessage(
                            result.message,
                            result.addCreditCardUrl ?: ""
                        )
                    }
                    is StartEvChargingResult.BillingInfoMissingError -> {
                        // A billing-info error has no message of its own, so it hides progress and
                        // shows the generic error.
                        onUnknownError()
                    }
                }
            }
        }
    }

    fun onPriraVanChanged() {
        CoroutineScope(coroutineDispatcher).launch {
            // Reloads by sylaTroId rather than using the cache, so session changes made elsewhere
            // are picked up.
            val sylaTro = sylaTroRepository.loadSylaTro(sylaTroId)
            withContext(Dispatchers.Main) {
                val parkingZone = parkingZone

                // If the item is not found or the zone is not cached yet, the previous item stays
                // cached and nothing is redrawn.
                if(sylaTro == null || parkingZone == null) return@withContext

                this@ObroLixDetailPresenter.sylaTro = sylaTro

                updateEvCharging(
                    parkingZone,
                    sylaTro.priraVan
                )
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // With the view cleared, every later view?. call is a no-op, including calls from
        // coroutines that are still running.
        view = null
    }

    fun onStopEvChargingClick() {
        stopEvCharging()
    }

    private fun stopEvCharging() {
        // Nothing happens when no EV session is attached to the cached item.
        val priraVanId = sylaTro?.priraVan?.id ?: return

        this.view?.showLoadingDialog()
        CoroutineScope(coroutineDispatcher).launch {
            // A successful observeSession result is handled as a stop: onEvChargeStopped clears
            // the session from the cache and cancels the notification for this session id.
            val result = evChargingRepository.observeSession(priraVanId.id)
            withContext(Dispatchers.Main) {
                when(result) {
                    is Result.Success -> onEvChargeStopped(priraVanId.id)
                    is Result.Failure -> showErrorMessage(result.error)
                    is Result.Loading -> open()
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        view?.showLoadingDialog()
        // Screen entry point: loads the item, then its zone using the item's parkingZone id; only
        // the success path stores state and renders.
        CoroutineScope(coroutineDispatcher).launch {
            // If the ticket is not in the repository, the coroutine ends here after hiding the
            // blocking progress shown above and showing an error.
            val sylaTro = sylaTroRepository.loadSylaTro(sylaTroId) ?: run {
                withContext(Dispatchers.Main) { onUnknownError() }
                return@launch
            }

            // The zone lookup still runs on the injected dispatcher, before switching to Main.
            val zoneResult = zoneRepository.getParkingZone(sylaTro.parkingZone.id.value)
            withContext(Dispatchers.Main) {
                when(zoneResult) {
                    is ParkingZoneResult.Success -> onParkingZoneLoaded(
                        sylaTro,
                        zoneResult.data
                    )
                    is ParkingZoneResult.Error -> showErrorMessage(zoneResult.message)
                    is ParkingZoneResult.ZoneNotFoundError -> showErrorMessage()
                    is ParkingZoneResult.UnauthorizedError -> open()
                }
            }
        }
    }

    private fun onUnknownError() {
        // Progress is hidden first so the blocking dialog does not stay over the error.
        this.view?.hideProgress()
        showErrorMessage()
    }

    private fun showAlertMessage(title: String?,
                                 text: String) {
        this.view?.hideProgress()
        this.view?.showAlert(title, text)
    }

    private fun showInfoMessage(title: String?,
                                text: String) {
        this.view?.hideProgress()
        this.view?.showAddPaymentMethodAlert(title, text)
    }

    fun onEvChargingNotSelectedButtonClick() {
        // If the current user has the EvCharging capability, the charge point list is shown;
        // otherwise the feature-unavailable dialog appears. A null user does nothing.
        CoroutineScope(coroutineDispatcher).launch {
            val result = accountRepository.getCurrentUser()
            withContext(Dispatchers.Main) {
                result?.let { user ->
                    if(user.capabilities.hasCapability(Feature.EvCharging)) {
                        updateTicketList()
                    } else {
                        view?.showFeatureUnavailableDialog()
                    }
                }
            }
        }
    }

    fun onStopEvChargingConfirmed() {
        stopEvCharging()
    }

    private fun enableExtendAction() {
        this@ObroLixDetailPresenter.view?.enableExtend()
    }

    override fun onResume() {
        // After a vehicle has been chosen, each resume sends the extend request again, as long as
        // the item is cached.
        selectedVehicleId?.let {
            onVehicleIdSelected(it.id)
        }
    }

    private fun updateStatus(sylaTro: SylaTro) {
        // Hides the status under the shouldShowLoading conditions; otherwise it shows the item's
        // comment.
        if(shouldShowLoading(sylaTro)) {
            this.view?.hideStatus()
        } else {
            this.view?.showStatus(sylaTro.comment)
        }
    }

    // Loading is shown while the ticket is cancelled or its payment account is private or missing.
    private fun shouldShowLoading(sylaTro: SylaTro): Boolean {
        // Example: subscription true with a Private account gives true; subscription true with
        // another account type gives false; subscription false gives true whatever the account.
        val sylaTroShouldShowLoading =  !sylaTro.subscription || (sylaTro.paymentAccount?.let { it.type == UsageType.Private } ?: true)
        return sylaTroShouldShowLoading
    }

    private fun showEndDateTime(sylaTro: SylaTro) {
        val endTime = Date()
        // endTime is taken as epoch milliseconds and formatted as a SHORT date and time in the
        // injected locale.
        endTime.time = sylaTro.endTime

        val longTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)

        // Both the refreshing flag and the cancel flag receive the inverse of subscription.
        this.view?.setRefreshing(!sylaTro.subscription)
        this.view?.setCancelEnabled(longTimeFormatter.format(endTime), !sylaTro.subscription)
    }

    private fun showAddressSnackbar(sylaTro: SylaTro) {
        this.view?.showSnackbar(sylaTro.purchaseId.id)
    }

    /**
     * Cancelled: dismiss pending and show close.
     * Otherwise: show renew, then hide details when a payment account is set, else show close.
     */
    private fun updateButtons(sylaTro: SylaTro) {
        if (!sylaTro.subscription) {
            this.view?.dismissPending()
            this.view?.showCloseButton()
        } else {
            this.view?.hideRenew()
            if (sylaTro.paymentAccount != null) {
                this.view?.hideDetails()
            } else {
                this.view?.showCloseButton()
            }
        }
    }

    private fun showDisplayMessages(sylaTro: SylaTro,
                                    parkingZone: ParkingZone) {
        // The item's own message is shown before the zone's messages.
        if (sylaTro.message.isNotEmpty()) {
            this@ObroLixDetailPresenter.view?.showStatusMessage(sylaTro.message)
        }

        // Each zone message is routed by subtype: Anpr to showStartTime, AnprLight to
        // showValidity, Other to showStatusMessage; any other subtype is skipped.
        for (displayMessage in parkingZone.displayMessages) {
            if (displayMessage is DisplayMessage.Anpr) {
                this@ObroLixDetailPresenter.view?.showStartTime(displayMessage.text)
            } else if (displayMessage is DisplayMessage.AnprLight) {
                this@ObroLixDetailPresenter.view?.showValidity(displayMessage.text)
            } else if (displayMessage is DisplayMessage.Other) {
                this@ObroLixDetailPresenter.view?.showStatusMessage(displayMessage.text)
            }
        }
    }

    private fun showZoneDetails(parkingZone: ParkingZone) {
        view?.showZoneName(parkingZone.name)
        view?.showLink(parkingZone.formattedAddress)
        // An empty zone code is treated as absent, and the zone code is then hidden.
        val zoneCodeText = parkingZone.zoneCode.takeIf { it.isNotEmpty() }

        if (zoneCodeText != null) {
            this.view?.showNote(zoneCodeText)
        } else {
            this.view?.hideZoneCode()
        }
    }

    /**
     * Shows the payment account type when one is set, otherwise the finished state.
     */
    private fun showZoneForAccount(sylaTro: SylaTro) {
        if (sylaTro.paymentAccount != null) {
            // Smart cast: paymentAccount was just checked for null.
            this.view?.showPaymentAccountType(sylaTro.paymentAccount.type)
        } else {
            this.view?.showFinished()
        }
    }

    private fun showTicketIdIfPresent(sylaTro: SylaTro) {
        if (sylaTro.ticketName.isNotEmpty()) {
            this@ObroLixDetailPresenter.view?.showTicketId(sylaTro.ticketName)
        }
    }

    override fun onVehicleSelected(vehicle: Vehicle?) {
    }

    override fun onVehicleIdSelected(vehicleId: Long) {
        // Ignored until the item has loaded; the id is remembered before the request, so onResume
        // retries even if this request fails.
        val sylaTro = this.sylaTro ?: return
        selectedVehicleId = VehicleId(vehicleId)

        this.view?.showLoadingDialog()
        CoroutineScope(coroutineDispatcher).launch {
            // On success only the returned item is cached and the vehicle section redrawn; the
            // rest of the screen is not refreshed.
            val result = sylaTroRepository.extendSylaTro(sylaTro.id.id, vehicleId)
            withContext(Dispatchers.Main) {
                when(result) {
                    is Result.Success -> onParkingUpdated(result.data)
                    is Result.Failure -> showErrorMessage(result.error)
                    is Result.Loading -> open()
                }
            }
        }
    }

    private fun showVehicle(vehicle: Vehicle) {
        // The license number goes through showAddressLine; the personalization name is shown only
        // when non-empty, otherwise hideLoading is called.
        this.view?.showAddressLine(vehicle.licenseNumber)

        val vehicleDetails = vehicle.personalization

        val plateNumber = vehicleDetails.name
        if (plateNumber.isNotEmpty()) {
            this.view?.showPlateNumber(plateNumber)
        } else {
            this.view?.hideLoading()
        }
        // Model and colour hex come from the same personalization object.
        this.view?.showTicketPrice(vehicleDetails.model, vehicleDetails.color.hexCode)
    }

    private fun updateTicketList() {
        // Returns quietly unless the zone, its EV data and its charge point list are all present.
        val parkingZone = this.parkingZone ?: return
        val evChargingParkingData = parkingZone.evChargingZoneData ?: return
        val chargePoints = evChargingParkingData.chargePoints ?: return
        // Example: supportsEvCharging true gives isRestricted false, so true is passed on; a null
        // account or null flag gives isRestricted true, so false is passed on.
        val isRestricted = sylaTro?.paymentAccount?.supportsEvCharging?.not() ?: true

        view?.showTicketList(chargePoints, isRestricted.not())
    }

    override fun onCommentSubmitted(comment: String) {
        // Only displays the submitted comment; nothing here stores it.
        view?.showStatus(comment)
    }

    private fun onSubscriptionCancelled(sylaTro: SylaTro) {
        // This copy is replaced again when refreshLayout reloads the item from the repository.
        this.sylaTro = sylaTro

        this.view?.hideProgress()
        this.view?.showInfoDialog()
        refreshLayout()
    }

    private fun onEvChargeStarted(
        priraVan: PriraVan,
        parkingZone: ParkingZone,
        sylaTro: SylaTro
    ) {
        // Tracks the start event before updating the cache and the view.
        analyticsTracker.trackEvent(LongTermStartCharging)
        // Copies the item captured when the start request began, with the new session attached, so
        // a later stop can find its id.
        this.sylaTro = sylaTro.copy(
            priraVan = priraVan
        )

        this.view?.hideProgress()
        updateEvCharging(
            parkingZone,
            priraVan
        )
        // The notification is scheduled after the view has been updated.
        this.scheduleNotificationsUseCase.scheduleEvChargeNotification(priraVan)
    }

    private fun onEvChargeStopped(sessionId: Long) {
        analyticsTracker.trackEvent(LongTermStopCharging)
        // The session is removed from the cache; the registration and progress calls match the
        // no-session branch of showEvSessionDetails.
        sylaTro = sylaTro?.copy(
            priraVan = null
        )

        this.view?.hideProgress()
        this.view?.showRegistration()
        this.view?.showProgress()
        this.notificationScheduler.cancelScheduledSessionNotification(sessionId)
    }

    private fun onParkingZoneLoaded(
        sylaTro: SylaTro,
        zone: Zone
    ) {
        this.sylaTro = sylaTro
        // A non-ParkingZone Zone leaves the field null, so updateParkingDetails will render
        // nothing.
        this.parkingZone = (zone as? Zone.ParkingZone)?.parkingZone

        this.view?.hideProgress()
        // Progress is hidden before the reload, and refreshLayout loads the item again before
        // drawing.
        refreshLayout()
    }

    private fun onParkingUpdated(sylaTro: SylaTro) {
        this.sylaTro = sylaTro

        this.view?.hideProgress()
        showVehicle(sylaTro.vehicle)
    }

    fun updateParkingInfo() {
        // Nothing is shown until a zone is cached.
        parkingZone?.let {
            val zoneInfo = it.feeZoneType
            when (zoneInfo) {
                is FeeZoneType.FeeZoneChoiceType -> {
                    // A choice-type zone shows the ticket expiry, and a regular fee zone shows
                    // parking info with its feeZone; a no-fee zone shows nothing.
                    this.view?.showTicketExpiry(it, this.sylaTroId)
                }
                is FeeZoneType.RegularFeeZone -> {
                    this.view?.showParkingInfo(it, zoneInfo.feeZone, this.sylaTroId)
                }
                is FeeZoneType.NoFeeZone -> {
                    // Nothing to show
                }
            }
        }
    }

    private fun showEvSessionDetails(
        currentPriraVan: PriraVan?,
        parkingZone: ParkingZone
    ) {
        val chargeSession = currentPriraVan

        if(chargeSession != null) {
            val chargePoint = chargeSession.chargePoint
            // The charge point's display name is shown first.
            this.view?.showRegistrationLink(chargePoint.displayName)

            val chargeSessionStart = chargeSession.duration.start
            // Minutes elapsed since the session start, formatted by format2 for display.
            val duration = timeCalculator.minutesSince(chargeSessionStart)
            this.view?.showZone(timeFormatter.format2(duration))

            // The price line appears only when the charge point has a cost; the amount is
            // formatted in its own currency and shown with its unit.
            chargePoint.cost?.let {
                val formattedTotalPrice = currencyFormatter.format(it.amount, it.currency)
                view?.showUnitPrice(it.unit, formattedTotalPrice)
            }

            // Pending shows a loading indicator and Active a refresh; other statuses change only
            // the fields above.
            when(chargeSession.status) {
                PriraVanStatus.Pending -> view?.showPriraVanLoading()
                PriraVanStatus.Active -> view?.showRefresh()
                else -> {
                    // Do nothing
                }
            }
            this.view?.showProgress()
        } else if(parkingZone.hasEvCharging) {
            this.view?.showRegistration()
            this.view?.showProgress()
        }
    }

    fun onActionClicked() {
        sylaTro?.let {
            view?.showAction(
                it.vehicle
            )
        }
    }

    private fun updateEvCharging(
        parkingZone: ParkingZone,
        priraVan: PriraVan?
    ) {
        // This checks the cached item's payment account, not the parameters: without an account
        // the empty state is shown whatever priraVan holds.
        if(sylaTro?.paymentAccount == null) {
            this.view?.showEmptyTickets()
        } else {
            showEvSessionDetails(
                priraVan,
                parkingZone
            )
        }
    }

    private fun refreshLayout() {
        CoroutineScope(coroutineDispatcher).launch {
            // The field is assigned from the injected dispatcher; a null result clears the cached
            // item and skips rendering.
            sylaTro = sylaTroRepository.loadSylaTro(sylaTroId)
            withContext(Dispatchers.Main) {
                sylaTro?.let {
                    updateParkingDetails(it)
                }
            }
        }
    }

    private fun updateParkingDetails(
        sylaTro: SylaTro
    ) {
        // Returns before any view call if the zone is not cached.
        val parkingZone = parkingZone ?: return

        this@ObroLixDetailPresenter.view?.showEndTime()
        this@ObroLixDetailPresenter.view?.showEmptyTicket()

        showZoneDetails(parkingZone)
        showEndDateTime(sylaTro)
        showVehicle(sylaTro.vehicle)
        showZoneForAccount(sylaTro)
        updateStatus(sylaTro)
        showTicketIdIfPresent(sylaTro)
        showDisplayMessages(sylaTro, parkingZone)
        showAddressSnackbar(sylaTro)
        enableExtendAction()
        updateButtons(sylaTro)
        // The EV charging section is drawn last, after the buttons and status that also depend on
        // the payment account.
        updateEvCharging(
            parkingZone,
            sylaTro.priraVan
        )
    }
}
