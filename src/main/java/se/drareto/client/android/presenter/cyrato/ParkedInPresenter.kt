/*
 * Drives the screen of one running CyraTo through a CyraToView. Repository calls run in coroutines
 * on the injected dispatcher, and their results go back on Dispatchers.Main to this package's
 * handler functions, which receive this presenter as an argument. The current parking is held in a
 * mutable field that setParking can replace, and most user actions first reload the stored parking
 * by its id. attach shows the already known data at once and then starts the cost request and the
 * payment method request.
 */
package se.drareto.client.android.presenter.cyrato

import account.AccountRepository
import app.comment.CommentListener
import app.countries.CountryConfiguration
import app.countries.CountryConfigurationProvider
import app.cost.CostInformation
import currency.CurrencyFormatter
import app.events2.AnalyticsTracker
import app.events2.ConfirmStopParkingCancelEvent
import app.events2.ConfirmStopParkingOkEvent
import app.events2.StopParkingPermissionGranted
import app.events2.StopParkingPermissionNotGranted
import app.notification.schedule.NotificationScheduler
import app.parkingzone2.ParkingZoneRepository
import app.shortterm.parking.CyraToView
import app.shortterm.parking.ParkingResultCallback
import app.user.ParkingId
import cyrato.CyraToRepository
import cyrato.StopCyraToData
import directpayment.PaymentRepository
import errors.BasePresenter
import errors.ParkingPreferences
import errors.PermissionChecker
import evcharging.EvChargePoint
import evcharging.PriraVan
import evcharging2.PriraVanDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.ParkingZone
import shortterm.CyraTo
import shortterm.ParkingSessionData
import time.ElapsedMinutes
import time.TimeFormatter
import zone.Zone

/**
 * Presents a running short-term parking: its details, elapsed time and probable cost, the timeout
 * change, stop, comment, EV charging and stop-parking assistance. Results are handled in the
 * handler functions of this package; the view reference is dropped on detach, so every view call
 * is null-safe.
 */
class ParkedInPresenter(
    view: CyraToView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    parking: CyraTo,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val parkingZoneRepository: ParkingZoneRepository,
    private val priraVanDataSource: PriraVanDataSource,
    private val paymentRepository: PaymentRepository,
    private val notificationScheduler: NotificationScheduler,
    private val elapsedMinutes: ElapsedMinutes,
    private val timeFormatter: TimeFormatter,
    private val relativeDateTimeFormatter: ParkingPreferences,
    internal val currencyFormatter: CurrencyFormatter,
    private val countryConfigurationProvider: CountryConfigurationProvider,
    private val permissionChecker: PermissionChecker,
    private val stopParkingAssistanceRegistrator: ParkingResultCallback,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker), CommentListener {

    /**
     * This presenter's own view reference, separate from the one passed to BasePresenter; once
     * detach sets it to null, results that arrive afterwards reach no screen.
     */
    internal var view: CyraToView? = view
    /**
     * Every method reads this field afresh, so after setParking all later requests, displays and
     * stored-parking lookups use the new parking.
     */
    internal var parking: CyraTo = parking
    /**
     * Private and assigned only in setStopAssistanceRegistered; registerStopParkingAssistance
     * reads the flag but never sets it.
     */
    private var stopAssistanceRegistered = false

    fun getView(): CyraToView? = view

    fun getParking(): CyraTo = parking

    fun setParking(parking: CyraTo) {
        this.parking = parking
    }

    fun setStopAssistanceRegistered(registered: Boolean) {
        stopAssistanceRegistered = registered
    }

    /**
     * Loads the stored parking on the injected dispatcher and hands it, or null when it is gone, to
     * the given handler on the main thread.
     */
    private fun withStoredParking(handler: suspend (CyraTo?) -> Unit) {
        // Each call builds its own CoroutineScope; its only link to the screen is view, which
        // handlers see as null once detach has run.
        CoroutineScope(coroutineDispatcher).launch {
            // The lookup uses the id of the current parking field, and a null result is handed to
            // the handler as it is.
            val stored = cyraToRepository.getCyraTo(parking.id.id)
            withContext(Dispatchers.Main) { handler(stored) }
        }
    }

    override fun attach() {
        // The synchronous display comes first, so the screen is filled before any request starts;
        // the cost and payment requests then run as separate coroutines.
        onInitialSetup()
        updateParkingZoneAndSession(parking.parkingZone, parking.priraVan)
        onProbableCostRefresh()
        refreshPaymentMethod()
    }

    override fun detach() {
        // BasePresenter's own cleanup runs before the local view reference is dropped.
        super.detach()
        view = null
    }

    /**
     * Shows everything known from the parking itself: zone, vehicle, account, comment and times.
     */
    fun onInitialSetup() {
        val zone = parking.parkingZone
        view?.showZoneName(zone.name)
        view?.showZoneCode(zone.zoneCode)
        view?.showAddress(zone.formattedAddress)
        // Only whether the zone offers a discount is shown here, not the discount itself.
        if (zone.availableDiscount != null) view?.showAvailableDiscount() else view?.hideAvailableDiscount()

        val vehicle = parking.vehicle
        view?.showCode(vehicle.licenseNumber)
        view?.showNote(vehicle.personalization.name)
        view?.showVehicleModel(vehicle.personalization.model, vehicle.personalization.color.hexCode)
        // Without a payment account, the elvis branch calls showStopConfirmation instead of
        // showResult with the account type.
        parking.paymentAccount?.let { view?.showResult(it.type) } ?: view?.showStopConfirmation()

        // An empty note leads to showClose instead of the comment.
        if (parking.userParkingNote.isNotEmpty()) view?.showComment(parking.userParkingNote) else view?.showClose()
        // The details button appears only with a receipt URL; onShowParkingDetails then opens that
        // URL.
        if (parking.receiptUrl.isNotEmpty()) view?.showParkingDetailsButton()

        // showSubtitle gets the start as a clock time, showPhone gets the minutes parked so far,
        // and showTimeoutAt gets the end formatted by relativeDateTimeFormatter.
        view?.showSubtitle(timeFormatter.formatClock(parking.duration.start))
        view?.showPhone(timeFormatter.format2(elapsedMinutes.minutesSince(parking.duration.start), true, false))
        view?.showTimeoutAt(relativeDateTimeFormatter.format(parking.duration.end))
        // For example, a timeout of 120 and 150 minutes since the start give -30, which maxOf
        // clamps to 0, so no negative time is shown.
        val minutesLeft = parking.duration.timeoutInMinutes - elapsedMinutes.minutesSince(parking.duration.start)
        view?.showTimeoutLeft(timeFormatter.format2(maxOf(minutesLeft, 0), true, false))
    }

    /**
     * Each of these entry points reloads the parking by id and leaves the outcome to its named
     * handler; parkedTimeElapsedHandler is called with false here.
     */
    fun onParkedTimeElapsed() {
        withStoredParking { parkedTimeElapsedHandler(it, this, false) }
    }

    fun onPriraVanChanged() {
        withStoredParking { priraVanChangedHandler(it, this) }
    }

    fun onSessionStatusClosed() {
        withStoredParking { timeoutUpdatedHandler(it, this) }
    }

    override fun onCommentSubmitted(comment: String) {
        withStoredParking { commentAddedHandler(it, this) }
    }

    fun onAddCommentClick() {
        withStoredParking { addCommentClickHandler(it, this) }
    }

    /**
     * Shows the zone and the EV charging part: the session when there is one, otherwise the button
     * to start charging where the zone has charge points.
     */
    fun updateParkingZoneAndSession(parkingZone: ParkingZone, priraVan: PriraVan?) {
        // An existing session takes precedence over the zone flag; when there is neither a session
        // nor EV charging, nothing about charging is shown.
        if (priraVan != null) {
            onParkingSessionUpdated(priraVan)
        } else if (parkingZone.hasEvCharging) {
            view?.showEvChargingButton()
        }
    }

    fun onZoneRefresh() {
        CoroutineScope(coroutineDispatcher).launch {
            // The zone is fetched by its id, and whatever result comes back goes to
            // refreshZoneHandler.
            val result = parkingZoneRepository.getParkingZone(parking.parkingZone.id.value)
            withContext(Dispatchers.Main) { refreshZoneHandler(result, this@ParkedInPresenter) }
        }
    }

    /**
     * A closed zone gets its dialog; an EV charging selection in progress gets the zone's charge
     * points.
     */
    fun onParkingStatusUpdate(zone: Zone) {
        // Both checks run, so a closed zone with charge points can show its dialog and the charge
        // point list together.
        if (!zone.isActive) view?.showDialogClosed()
        if (zone is Zone.ParkingZone && parking.priraVan == null && zone.parkingZone.hasEvCharging) {
            view?.showDurationPickerLoaded()
            // A zone without EV data gives an empty list rather than null.
            view?.showParkingHistory(zone.parkingZone.evChargingZoneData?.chargePoints.orEmpty(), false)
        }
    }

    fun onProbableCostRefresh() {
        // showSuccess is called on the calling thread before the request starts.
        view?.showSuccess()
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            // Recalculates the cost for the current timeout. For example, a 120-minute timeout is
            // sent as ParkingSessionData.Minutes(120) with the original start, and a parking
            // without a payment account sends a null account id.
            val result = cyraToRepository.modifyCyraTo(
                parking.parkingZone.id,
                parking.feeZoneId,
                ParkingSessionData.Minutes(parking.duration.timeoutInMinutes),
                parking.duration.start,
                parking.vehicle.id,
                parking.paymentAccount?.id
            )
            // The country is looked up after the cost call, for the same user, and both results
            // reach refreshProbableCostHandler together.
            val country = countryConfigurationProvider.getConfiguration(user)
            withContext(Dispatchers.Main) { refreshProbableCostHandler(this@ParkedInPresenter, result, country) }
        }
    }

    fun onTariffChanged(costInformation: CostInformation, country: CountryConfiguration) {
        view?.setLoading(false)
        // The formatted total goes to showTimeLeft, and every separate fee below is formatted in
        // the total's currency.
        view?.showTimeLeft(currencyFormatter.format(costInformation.totalCost, costInformation.currency))
        val fees = costInformation.feesToShowSeparately.map {
            Pair(it.label, currencyFormatter.format(it.fee, costInformation.currency))
        }
        // For example, two separate fees give two label-and-amount pairs for showDetails, and no
        // fees give showEmptyMessage.
        if (fees.isNotEmpty()) view?.showDetails(fees) else view?.showEmptyMessage()
    }

    fun onCostChanged(country: CountryConfiguration) {
        view?.hideStopConfirmation()
    }

    fun onTimeoutReached() {
        // Reaching the timeout only repeats the probable cost request.
        onProbableCostRefresh()
    }

    private fun refreshPaymentMethod() {
        CoroutineScope(coroutineDispatcher).launch {
            val paymentMethod = paymentRepository.fetchPreferredPaymentMethod()
            withContext(Dispatchers.Main) {
                // A null method gives false for both flags, because preferred == true is false on
                // null.
                updateDirectPaymentCard(paymentMethod != null, paymentMethod, paymentMethod?.preferred == true, this@ParkedInPresenter)
            }
        }
    }

    /**
     * Opens the change-timeout screen.
     */
    fun onParkingDetailsRequested() {
        view?.showSessionStatus(parking, false)
    }

    fun onShowParkingDetails() {
        // The zone name serves as the page title.
        view?.showWebPage(parking.parkingZone.name, parking.receiptUrl)
    }

    /**
     * A parking with number plate recognition is ended by the emergency stop; any other asks for
     * confirmation first.
     */
    fun onCancelClick() {
        if (parking.vehicle.automaticNumberPlateRecognitionActivated) {
            view?.showParkingTimer(parking)
        } else {
            view?.showAccountDialog()
        }
    }

    fun onStopParkingConfirmClick() {
        // The event is sent before the stored parking is reloaded, so it is recorded even when the
        // reload returns null.
        analyticsTracker.trackEvent(ConfirmStopParkingOkEvent)
        withStoredParking { stopParkingConfirmHandler(it, this) }
    }

    fun onCloseClick() {
        // Cancelling only records analytics; the screen is not changed here.
        analyticsTracker.trackEvent(ConfirmStopParkingCancelEvent)
    }

    fun onSendParkOut(parking: CyraTo) {
        // The passed parking, not the field, supplies the id and goes to handleParkOutResult;
        // progress is shown before the request starts.
        showLoading()
        CoroutineScope(coroutineDispatcher).launch {
            val result = cyraToRepository.stopCyraTo(parking.id)
            withContext(Dispatchers.Main) { handleParkOutResult(result, this@ParkedInPresenter, parking) }
        }
    }

    /**
     * The parking is over: its notifications go, assistance is unregistered and the receipt is
     * shown.
     */
    fun onParkOutResult(parking: CyraTo, data: StopCyraToData) {
        view?.hideProgress()
        // cancelParkingEnd and cancelNotification both use the stopped parking's id, and then the
        // assistance registrator is told of success.
        notificationScheduler.cancelParkingEnd(parking.id.id)
        notificationScheduler.cancelNotification(parking.id.id)
        stopParkingAssistanceRegistrator.onSuccess()
        // An empty plus message is passed on as null.
        view?.onParkingAction(data.cyraTo, data.canceled, false, data.plusMessage.ifEmpty { null })
    }

    /**
     * The server no longer knows the parking, so it has already ended.
     */
    fun onParkingStopped() {
        view?.hideProgress()
        view?.showExpired()
    }

    fun onParkingEnded(parkingId: Long) {
        view?.hideProgress()
        // For example, an end for parking 7 while parking 9 is shown only hides the progress; an
        // end for parking 9 also reloads through onParkedTimeElapsed.
        if (parkingId == parking.id.id) onParkedTimeElapsed()
    }

    fun navigateBack() {
        view?.navigateBack()
    }

    fun onEvChargingNotSelectedButtonClick() {
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            // The user, loaded off the main thread, is all the handler receives besides this
            // presenter.
            withContext(Dispatchers.Main) { evChargingNotSelectedHandler(user, this@ParkedInPresenter) }
        }
    }

    fun onChangeChargePointClick() {
        view?.showParkingHistory(parking.parkingZone.evChargingZoneData?.chargePoints.orEmpty(), false)
    }

    fun onEvChargePointSelected(chargePoint: EvChargePoint) {
        // Charging needs the parking's payment account; without one the click does nothing, and
        // not even the picker appears.
        val paymentAccount = parking.paymentAccount ?: return
        view?.showDurationPicker()
        CoroutineScope(coroutineDispatcher).launch {
            // The session is tied to this parking through its zone, wrapped as Zone.ParkingZone,
            // and through ParkingId.ShortTerm.
            val result = priraVanDataSource.startSession(
                chargePoint.id.id,
                paymentAccount.id.id,
                Zone.ParkingZone(parking.parkingZone),
                ParkingId.ShortTerm(parking.id)
            )
            withContext(Dispatchers.Main) { evChargePointSelectedHandler(result, this@ParkedInPresenter) }
        }
    }

    fun onStopEvChargingClick() {
        // Without a session there is nothing to stop, so the click returns before any progress is
        // shown.
        val priraVan = parking.priraVan ?: return
        showLoading()
        CoroutineScope(coroutineDispatcher).launch {
            // The session id goes to observeSession, and the result is passed with this parking's
            // id to handleStopEvChargingResult.
            val result = priraVanDataSource.observeSession(priraVan.id.id)
            withContext(Dispatchers.Main) { handleStopEvChargingResult(result, this@ParkedInPresenter, parking.id.id) }
        }
    }

    fun onParkingSessionUpdated(priraVan: PriraVan) {
        view?.showDurationPickerLoaded()
        view?.showTitle(priraVan.chargePoint.displayName)
        view?.showDuration(timeFormatter.format2(elapsedMinutes.minutesSince(priraVan.duration.start), true, false))
        // The unit price is shown only when the charge point has a cost.
        priraVan.chargePoint.cost?.let { view?.showUnitPrice(it.unit, currencyFormatter.format(it.amount, it.currency)) }
    }

    fun onDirectPaymentSuccess(message: String?, addPaymentMethodUrl: String?) {
        // With a URL the view shows the add-payment-method prompt; without one, the message goes
        // to showError.
        addPaymentMethodUrl?.let { view?.showAddPaymentMethodPrompt(message, it) } ?: showError(message)
    }

    fun onDirectPaymentFailure(message: String?, addCreditCardUrl: String?) {
        // This works the same way: a credit card URL leads to showLocation with the message, and
        // otherwise showError runs.
        addCreditCardUrl?.let { view?.showLocation(message, it) } ?: showError(message)
    }

    fun onAddPaymentMethod(title: String, url: String) {
        view?.showWebPage(title, url)
    }

    fun onAddCreditCard(title: String, url: String) {
        view?.showWebPage(title, url)
    }

    fun onStopParkingOptionsClick() {
        view?.showRetry()
    }

    fun showError(message: String?) {
        view?.hideProgress()
        // For example, a null or empty message gives the generic retry, while a non-empty message
        // is shown as its own text.
        if (message.isNullOrEmpty()) view?.showRetry() else view?.showErrorMessage(message)
    }

    fun showGenericError() {
        // This acts like showError with a null message.
        view?.hideProgress()
        view?.showRetry()
    }

    fun showErrorDialog() {
        view?.showExpired()
    }

    fun showLoading() {
        view?.showProgress()
    }

    /**
     * Registers once per screen; without the activity recognition permission the rationale is
     * shown first.
     */
    fun registerStopParkingAssistance() {
        // Only setStopAssistanceRegistered changes this flag, so repeated calls keep registering
        // until that setter is called with true.
        if (stopAssistanceRegistered) return
        if (permissionChecker.hasActivityRecognitionPermission()) {
            // This runs on a Main scope rather than the injected dispatcher, and both flags are
            // passed as true.
            CoroutineScope(Dispatchers.Main).launch { registerStopParkingHandler(true, true, this@ParkedInPresenter) }
        } else {
            // Without the permission, showDialogClosed is called and no registration starts.
            view?.showDialogClosed()
        }
    }

    fun onPermissionCheck() {
        // A failed permission check is reported to the registrator as onFailure.
        stopParkingAssistanceRegistrator.onFailure()
    }

    fun showPermissionPrompt() {
        // The view receives the permission to request from permissionChecker.
        view?.showOption(permissionChecker.activityRecognitionPermission)
    }

    fun onPermissionDenied() {
        analyticsTracker.trackEvent(StopParkingPermissionNotGranted)
    }

    fun onPermissionResult(grantResults: IntArray) {
        // A grant is tracked and registers at once, without checking stopAssistanceRegistered; a
        // denial goes through onPermissionDenied for its event.
        if (permissionChecker.isGranted(grantResults)) {
            analyticsTracker.trackEvent(StopParkingPermissionGranted)
            CoroutineScope(Dispatchers.Main).launch { registerStopParkingHandler(true, true, this@ParkedInPresenter) }
        } else {
            onPermissionDenied()
        }
    }
}
