/*
 * Lets the user pick a car and start parking in a fixed parking zone and fee zone, updating a
 * nullable view as it goes. onShow loads the cars and shows them with named cars first.
 * startParking looks up a Private payment account. If none is found, it fetches accounts once and
 * either calls startParking again or dismisses the view. Each step runs in a new CoroutineScope on
 * the injected dispatcher and switches to Dispatchers.Main before touching the view, where each
 * repository result maps to one view action.
 */
package se.drareto.client.android.presenter.androidauto.zoneselection

import app.events2.AnalyticsTracker
import broadcast.ParkingChangedBroadcastService
import car.Car
import carrepository.CarRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.NotificationScheduler
import notifier.ParkingNotifier
import parking.Parking
import parking.ParkingTarget
import payment.PaymentAccount
import app.payment.ext.UsageType
import paymentrepository.PaymentAccountRepository
import presenter.BasePresenter
import result.DataResult
import cyrato.ParkingResult
import cyrato.CyraToRepository
import source.ZoneSource
import view.CarAndParkView
import parkingzone.FeeZone
import zone.ParkingZone

class AndroidAutoSelectCarAndParkPresenter(
    carAndParkView: CarAndParkView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingZone: ParkingZone,
    private val feeZone: FeeZone,
    private val carId: Int,
    private val carRepository: CarRepository,
    private val cyraToRepository: CyraToRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val notificationScheduler: NotificationScheduler,
    private val parkingChangedBroadcastService: ParkingChangedBroadcastService,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(carAndParkView, analyticsTracker) {
    /**
     * Every view call goes through a safe call, so while this is null all view updates are
     * skipped.
     */
    private var carAndParkView: CarAndParkView? = carAndParkView

    override fun onShow() {
        super.onShow()

        // The indicator is shown on the calling thread before the load starts and is hidden again
        // only after the cars arrive.
        carAndParkView?.showLoadingIndicator()
        CoroutineScope(coroutineDispatcher).launch {
            // sortedWith is stable and false sorts before true, so the repository order is kept
            // within each group; for cars named "", "Work", "", "Home" the result is Work, Home,
            // then the two unnamed cars.
            val cars = carRepository.getCars()

            // Cars with a name come before unnamed ones
            val sortedCars: List<Car> = cars.sortedWith(
                compareBy { it.details.name.isEmpty() }
            )

            // View methods are called on the main dispatcher, while the repository work above
            // stays on coroutineDispatcher.
            withContext(Dispatchers.Main) {
                carAndParkView?.hideLoadingIndicator()
                carAndParkView?.showCars(sortedCars)
            }
        }
    }

    /**
     * Returns the first Private account in repository order, or null when the list is empty or has
     * no Private account; it reads the repository without the fetch used in
     * refreshPaymentAccounts.
     */
    private suspend fun getSelectedPaymentAccount(): PaymentAccount? {
        val paymentAccounts = paymentAccountRepository.getPaymentAccounts()
        for (account in paymentAccounts) {
            if (account.type == UsageType.Private) {
                return account
            }
        }
        return null
    }

    private fun closeView() {
        carAndParkView?.dismissView()
    }

    private fun dismissView() {
        carAndParkView?.dismissView()
    }

    /**
     * A null message leaves no text to show, so the view is dismissed instead; ParkingResult.Empty
     * takes this path.
     */
    private fun showError(message: String? = null) {
        if (message != null) {
            carAndParkView?.showError(message)
        } else {
            carAndParkView?.dismissView()
        }
    }

    private fun closeViewOnError() {
        carAndParkView?.dismissView()
    }

    private fun showZone(parking: Parking) {
        carAndParkView?.showZone(parking.zone.name)
    }

    /**
     * Analytics stop and the notification and broadcast go out before the view is told that
     * parking started.
     */
    private fun onParkingStarted(parking: Parking) {
        stopAnalytics()
        scheduleNotification(parking)
        parkingChangedBroadcastService.sendParkingChanged()
        carAndParkView?.showParkingStarted()
    }


    private fun closeViewOnFailure() {
        carAndParkView?.dismissView()
    }

    /**
     * This has the same branches as showError but handles payment-account fetch results, so a
     * Cancelled fetch, which passes no message, dismisses the view.
     */
    private fun showErrorMessage(message: String? = null) {
        if (message != null) {
            carAndParkView?.showError(message)
        } else {
            carAndParkView?.dismissView()
        }
    }

    private fun onCarsLoaded(paymentAccounts: List<PaymentAccount>, car: Car) {
        // A list without a Private account after a fetch closes the view instead of retrying,
        // which keeps startParking from looping when the user has no usable account.
        if (paymentAccounts.any { it.type == UsageType.Private }) {
            startParking(car)
        } else {
            carAndParkView?.dismissView()
        }

    }

    /**
     * This is the one fallback fetch from startParking; success hands the fetched list to
     * onCarsLoaded, and an Error without a message dismisses the view.
     */
    private fun refreshPaymentAccounts(car: Car) {
        CoroutineScope(coroutineDispatcher).launch {
            val result = paymentAccountRepository.fetchPaymentAccounts()
            withContext(Dispatchers.Main) {
                when (result) {
                    is DataResult.Success -> onCarsLoaded(result.data.accounts, car)
                    is DataResult.Error -> showErrorMessage(result.message)
                    is DataResult.Cancelled -> showErrorMessage()
                }
            }
        }
    }

    private fun scheduleNotification(parking: Parking) {
        // A new notifier wraps the shared scheduler on each start, so nothing is kept between
        // parkings.
        val notifier = ParkingNotifier(notificationScheduler)
        notifier.schedule(parking)
    }

    private fun stopAnalytics() {
        analyticsTracker.stopTracking()
    }

    /**
     * This is the public entry point; the car passed in supplies both the vehicle id and the
     * parking target.
     */
    fun startParking(car: Car) {
        CoroutineScope(coroutineDispatcher).launch {
            val privatePaymentAccount = getSelectedPaymentAccount()
            // Without an account, this coroutine ends here without starting parking; the fetch
            // runs in its own coroutine and decides whether to try again.
            if (privatePaymentAccount == null) {
                refreshPaymentAccounts(car)
                return@launch
            }
            // The parking target and vehicleId below both come from the car argument.
            val parkingTarget = ParkingTarget.Car(carId = car.id)
            val result = cyraToRepository.startParking(
                zone = ZoneSource.Parking(
                    zone = parkingZone,
                ),
                feeZoneId = feeZone.id,
                vehicleId = car.id,
                parkingTarget = parkingTarget,
                paymentAccountId = privatePaymentAccount.id,
                null,
                null,
            )

            // Failed, Declined and Refused pass their message to showError, while Empty passes
            // none and so dismisses the view; ZoneSelected shows only the zone name.
            withContext(Dispatchers.Main) {
                when (result) {
                    is ParkingResult.Started -> onParkingStarted(result.data.parking)
                    is ParkingResult.Failed -> showError(result.message)
                    is ParkingResult.ZoneSelected -> showZone(result.data.parking)
                    is ParkingResult.ClosedOnFailure -> closeViewOnFailure()
                    is ParkingResult.Closed -> closeView()
                    is ParkingResult.Dismissed -> dismissView()
                    is ParkingResult.ClosedOnError -> closeViewOnError()
                    is ParkingResult.Empty -> showError()
                    is ParkingResult.Declined -> showError(result.message)
                    is ParkingResult.Refused -> showError(result.message)
                }
            }
        }
    }
}
