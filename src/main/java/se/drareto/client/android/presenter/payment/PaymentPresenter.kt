/*
 * Presenter for a payment screen that reads a ticket reservation's status and keeps asking until
 * it leaves WaitingForAuthorization. onStart sends the request that fits the kind of PaymentData.
 * The repository call runs on coroutineDispatcher and its Result is handled on Dispatchers.Main.
 * Authorized, Settled and Canceled only hide progress. onStop sets the view to null, and every
 * view call uses a safe call, so late results and pending timers reach no screen. The presenter
 * also records analytics for browser package checks and for done clicks.
 */
package se.drareto.client.android.presenter.payment

import app.events2.AnalyticsTracker
import app.events2.ChromeBrowserAttribute
import app.events2.NoSupportedBrowserFound
import app.events2.OtherBrowserAttribute
import directpayment.PaymentRepository
import directpayment.TicketReservationStatusResult
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payment.flow.PaymentView
import app.directpayment3.PaymentData
import app.directpayment3.TicketReservationStatus
import app.directpayment.ui.getTicketReservation
import action.Result

class PaymentPresenter constructor(private var view: PaymentView?,
                                   private val coroutineDispatcher: CoroutineDispatcher,
                                   private val paymentData: PaymentData,
                                   private val directPaymentRepository: PaymentRepository,
                                   private val analyticsTracker: AnalyticsTracker) : BasePresenter(view, analyticsTracker) {

    /**
     * Each start sends one status request. Nothing in this class sets view again after onStop
     * clears it.
     */
    override fun onStart() {
        super.onStart()
        requestReservationStatus()
    }

    override fun onStop() {
        super.onStop()
        view = null
    }

    private fun onAuthorized() {
        view?.hideProgress()
    }

    private fun onCanceled() {
        view?.hideProgress()
    }

    private fun onSettled() {
        view?.hideProgress()
    }

    /**
     * Milliseconds to wait between status checks. Each WaitingForAuthorization result schedules
     * exactly one follow-up request, so checks form a chain with one request pending at a time.
     */
    private var authorizationPollDelay = 2000L

    // Asks for the status again after a delay, as long as the view is still attached.
    private fun handleTicketReservationStatusWaitingForAuthorization() {
        // The scope is created here and never cancelled, so the delay still runs after onStop. The
        // view check on Main is what ends the chain.
        CoroutineScope(coroutineDispatcher).launch {
            delay(authorizationPollDelay)
            withContext(Dispatchers.Main) {
                view?.let { requestReservationStatus() }
            }
        }
    }

    private fun handleReservationStatus(status: TicketReservationStatusResult) {
        // Only WaitingForAuthorization leads to another request. The other three statuses end the
        // chain.
        when (status.status) {
            TicketReservationStatus.WaitingForAuthorization -> handleTicketReservationStatusWaitingForAuthorization()
            TicketReservationStatus.Authorized -> onAuthorized()
            TicketReservationStatus.Settled -> onSettled()
            TicketReservationStatus.Canceled -> onCanceled()
        }
    }

    private fun requestReservationStatus() {
        // Any other PaymentData kind matches neither branch, so no request is sent and the view is
        // left as it is.
        if (paymentData is PaymentData.NewParkingData) {
            sendGetTicketReservationStatusForNewParking(paymentData)
        } else if (paymentData is PaymentData.ExtendParkingData) {
            sendGetTicketReservationStatusForExtendingParking(paymentData)
        }
    }

    private fun sendGetTicketReservationStatusForExtendingParking(extendParkingData: PaymentData.ExtendParkingData) {
        CoroutineScope(coroutineDispatcher).launch {
            // Extending a parking calls linkPaymentAccount with only the reservation id and
            // reference. The new-parking path also passes the zone.
            val result = directPaymentRepository.linkPaymentAccount(extendParkingData.reservationInfo.reservationId, extendParkingData.reservationInfo.reference)
            withContext(Dispatchers.Main) {
                // Success feeds the status handling, Failure goes to BasePresenter's
                // showErrorMessage, and Loading shows the login-required dialog.
                when (result) {
                    is Result.Success -> handleReservationStatus(result.data)
                    is Result.Failure -> showErrorMessage(result.error)
                    is Result.Loading -> view?.showLoginRequiredDialog()
                }
            }
        }
    }

    private fun sendGetTicketReservationStatusForNewParking(newParkingData: PaymentData.NewParkingData) {
        CoroutineScope(coroutineDispatcher).launch {
            val result = directPaymentRepository.addPaymentMethod(newParkingData.zone, newParkingData.reservationInfo.reservationId, newParkingData.reservationInfo.reference)
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> handleReservationStatus(result.data)
                    is Result.Failure -> showErrorMessage(result.error)
                    is Result.Loading -> view?.showLoginRequiredDialog()
                }
            }
        }
    }

    private fun trackPackageMatch() {
        analyticsTracker.trackAttribute(ChromeBrowserAttribute)
    }

    private fun trackPackageMismatch() {
        analyticsTracker.trackAttribute(OtherBrowserAttribute)
    }

    private var closeButtonDelay = 1000L

    /**
     * After closeButtonDelay, calls navigateBack on Main, but only if the view is still attached.
     */
    private fun showCloseButtonDelayed() {
        CoroutineScope(coroutineDispatcher).launch {
            delay(closeButtonDelay)
            withContext(Dispatchers.Main) {
                view?.navigateBack()
            }
        }
    }

    fun goBack() {
        view?.hideProgress()
    }

    fun showPaymentSummary() {
        // The payment page is opened through showError, and the close button is shown after
        // closeButtonDelay, which is 1000 ms by default.
        view?.showError(paymentData.getTicketReservation().redirectUrl)
        // The timer starts only after the view call, so navigation back follows about 1000 ms
        // later.
        showCloseButtonDelayed()
    }

    fun onDoneClicked() {
        analyticsTracker.trackEvent(NoSupportedBrowserFound)
        view?.showProgress()
    }

    fun close() {
        view?.hideProgress()
    }

    /**
     * A null expectedPackageName never equals the non-null packageName, so it always counts as a
     * mismatch. For example, "a" against "a" tracks ChromeBrowserAttribute, and "a" against null
     * tracks OtherBrowserAttribute.
     */
    fun trackPackageCheck(packageName:String, expectedPackageName:String?) {
        if (packageName == expectedPackageName) {
            trackPackageMatch()
        } else {
            trackPackageMismatch()
        }
    }
}
