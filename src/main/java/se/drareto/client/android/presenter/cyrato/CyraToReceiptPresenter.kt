/*
 * Shows the receipt for a finished parking and handles sharing it. On start it launches deletion
 * of the stored parking record, cancels its notification, pushes each formatted field of the
 * parking to the view, bumps the in-app review counter and then picks a follow-up screen. Sharing
 * runs as a chain: it loads the current user on the injected dispatcher, checks the ShareReceipt
 * capability, then Plus access, then fetches a receipt number and handles the Result back on the
 * main thread. The view is cleared in onStop, so every view call is null-safe and late coroutine
 * results reach no view.
 */
package se.drareto.client.android.presenter.cyrato

import account.AccountRepository
import currency.CurrencyFormatter
import app.events2.AnalyticsTracker
import app.events2.RateEvent
import app.events2.ShareReceiptEvent
import capabilities.Feature
import app.notification.schedule.NotificationScheduler
import app.plus.repo.PlusRepository
import action.Result
import app.shortterm.parking.ParkingDetailView
import app.state.AppStateStore
import app.user.User
import app.util2.isNotNullOrEmpty
import errors.BasePresenter
import errors.InAppReviewer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.CyraTo
import shortterm.CyraToId
import cyrato.CyraToRepository
import time.TimeFormatter

/**
 * The caller supplies the parking to render, plus isReceiptFlow and pendingCode, which only steer
 * showNextScreen.
 */
class CyraToReceiptPresenter(
    private var view: ParkingDetailView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parking: CyraTo,
    private val isReceiptFlow: Boolean,
    private val pendingCode: String?,
    private val appPreferences: AppStateStore,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val plusRepository: PlusRepository,
    private val currencyFormatter: CurrencyFormatter,
    private val timeFormatter: TimeFormatter,
    private val notificationScheduler: NotificationScheduler,
    private val inAppReviewer: InAppReviewer,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    /**
     * Progress is shown at once; only the Success path hides it here.
     */
    private fun shareReceipt() {
        analyticsTracker.trackEvent(ShareReceiptEvent("receipt"))
        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {
            val receiptNumber = fetchReceiptNumber()

            // The repository call runs on the injected dispatcher, and the view is only touched
            // after this switch to the main thread.
            withContext(Dispatchers.Main) {
                handleReceiptNumber(receiptNumber)
            }
        }
    }

    /**
     * A non-null receiptId selects switchPlan with that id; without one, getPlusCharge is asked
     * with the parking's id instead.
     */
    private suspend fun fetchReceiptNumber(): Result<String> {
        val receiptId = parking.receiptId
        return plusRepository.run {
            if (receiptId != null) switchPlan(receiptId)
            else getPlusCharge(parking.id)
        }
    }

    /**
     * Any Result subtype other than these three is ignored and leaves the progress state
     * unchanged.
     */
    private fun handleReceiptNumber(result: Result<String>) {
        if (result is Result.Success) {
            showReceiptNumber(result.value)
        } else if (result is Result.Failure) {
            showErrorMessage(result.exception)
        } else if (result is Result.Loading) {
            view?.showProgress()
        }
    }

    private fun showReceiptNumber(receiptNumber: String) {
        view?.hideProgress()

        // An empty receipt number reaches the view as null rather than as an empty string.
        if (receiptNumber.isNotEmpty()) {
            view?.showCity(receiptNumber)
        } else view?.showCity(null)
    }

    /**
     * The capability check comes first, so a user without ShareReceipt sees the unavailable dialog
     * even if they have Plus.
     */
    private fun checkShareAccess(currentUser: User) {
        if (currentUser.capabilities.hasCapability(Feature.ShareReceipt)) {
            shareIfPlus(currentUser)
        } else {
            view?.showFeatureUnavailableDialog()
        }
    }

    private fun shareIfPlus(currentUser: User) {
        if (currentUser.hasAccessToPlus) shareReceipt()
        else view?.showSendReceiptPlusSignUp()
    }

    fun onBackClick() {
        view?.showTickets()
    }

    fun onDoneClick() {
        analyticsTracker.trackEvent(RateEvent("receipt"))
        view?.hideError()
    }

    /**
     * When getCurrentUser returns null, nothing further happens and no dialog or progress is
     * shown.
     */
    fun onShareReceiptClick() {
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()

            withContext(Dispatchers.Main) {
                user?.let { checkShareAccess(it) }
            }
        }
    }

    private fun deleteCyraTo() {
        CoroutineScope(coroutineDispatcher).launch {
            cyraToRepository.deleteCyraTo(parking.id)
        }
    }

    private fun scheduleReceiptNotification() {
        // Cancels the notification keyed by the parking's numeric id.
        notificationScheduler.cancelNotification(parking.id.id)
    }

    private fun showTotalPrice() {
        view?.showTime(currencyFormatter.format(parking.cost.totalCost, parking.cost.currency))
    }

    private fun showPrice() {
        view?.showReceipt(currencyFormatter.format(parking.cost.fee, parking.cost.currency))
    }

    private fun showExtraAmount() {
        // Only a strictly positive discount is shown; zero or a negative amount leaves the view
        // untouched.
        if (parking.discountedAmount > 0.0)
            view?.showOrder(currencyFormatter.format(parking.discountedAmount, parking.cost.currency))
    }

    /**
     * Each fee becomes a label and formatted-amount pair in list order, e.g. one fee labelled
     * "Service" of 5.0 gives one pair of "Service" and the formatter's text for 5.0. An empty list
     * skips showHistory entirely.
     */
    private fun showItems() {
        val fees = parking.feesToShowSeparately

        if (fees.isNotEmpty()) {
            val parkingFees = mutableListOf<Pair<String, String>>()

            fees.forEach {
                parkingFees.add(
                    Pair(it.label, currencyFormatter.format(it.fee, parking.cost.currency))
                )
            }

            view?.showHistory(parkingFees)
        }
    }

    /**
     * showContent runs last, so showReady is called only after every field has been pushed.
     */
    private fun showAll() {
        showParkingNumber()
        showParkingDetails()
        showRegistration()
        showPaymentMethod()
        showLocation()
        showTimeRange()
        showAmounts()
        showContent()
    }

    private fun showRegistration() {
        view?.showStatusText(parking.vehicle.licenseNumber)
    }

    private fun showTimeRange() {
        // The parked duration in minutes is sent first, then the formatted clock times of the
        // start and the end.
        val start = timeFormatter.format2(parking.duration.parkedTimeInMinutes, true, false)
        view?.showPhone(start)

        view?.showSubtitle(timeFormatter.formatClock(parking.duration.start))

        val range = timeFormatter.formatClock(parking.duration.end)
        view?.showRegion(range)
    }

    private fun showParkingDetails() {
        view?.showZoneName(parking.parkingZone.name)

        val price = parking.parkingZone.zoneCode

        // An empty zone code calls showError instead of showPrice.
        if (price.isNotEmpty()) view?.showPrice(price) else view?.showError()

        view?.showZoneAddress(parking.parkingZone.formattedAddress)
    }

    private fun showParkingNumber() {
        view?.showPlate(parking.id.id.toString())
    }

    private fun showAmounts() {
        showTotalPrice()
        showPrice()
        showExtraAmount()
        showItems()
    }

    private fun showContent() {
        view?.showReady()
    }

    private fun showPaymentMethod() {
        val paymentMethod = parking.paymentAccount

        // Without a payment account, hideSpinner is called instead of showing a type.
        if (paymentMethod != null) view?.showResult(paymentMethod.type)
        else view?.hideSpinner()
    }

    private fun showLocation() {
        val comment = parking.userParkingNote
        if (comment.isNotEmpty()) view?.showCurrency(comment) else view?.showClosed()
    }

    /**
     * isReceiptFlow wins outright. Otherwise a pending code is shown, and only without one is the
     * review considered. The counter is reset only when a review is actually shown.
     */
    private fun showNextScreen() {
        if (isReceiptFlow) {
            view?.showPlusSignUpDialog()
        } else {
            if (pendingCode.isNotNullOrEmpty()) {
                view?.showCharge(pendingCode!!)
            } else if (inAppReviewer.shouldShowReview()) {
                inAppReviewer.showReview()
                resetLaunchCount()
            }
        }
    }

    private fun resetLaunchCount() { appPreferences.inAppReviewParkingCount = 0 }

    private fun incrementLaunchCount() {
        appPreferences.inAppReviewParkingCount = appPreferences.inAppReviewParkingCount + 1
    }

    fun onShareClick() {
        onShareReceiptClick()
    }

    /**
     * Clearing the view here makes later callbacks no-ops.
     */
    override fun onStop() {
        super.onStop()
        view = null
    }

    override fun onStart() {
        super.onStart()

        // Deletion is launched asynchronously and is not awaited before rendering, which uses the
        // in-memory parking.
        deleteCyraTo()
        scheduleReceiptNotification()
        showAll()
        // The increment happens before showNextScreen, so the review decision is made after this
        // visit has been counted.
        incrementLaunchCount()
        showNextScreen()
    }
}
