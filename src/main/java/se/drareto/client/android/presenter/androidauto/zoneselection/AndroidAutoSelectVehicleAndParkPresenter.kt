/*
 * Drives a vehicle picker that starts a paid parking session in a fixed zone for a fixed number of
 * minutes. onShow loads the stored vehicles and hands them to the view, and startParking takes the
 * chosen vehicle, finds a Private usage payment account and asks the repository to start the
 * session. Repository work runs on the injected dispatcher, and every view update is switched to
 * Dispatchers.Main. When no Private account is stored, the accounts are refreshed and startParking
 * runs again. Each start result is then mapped to a view action, and a success also tracks
 * analytics, schedules notifications and broadcasts a parking change.
 */
package se.drareto.client.android.presenter.androidauto.zoneselection

import app.events2.AnalyticsTracker
import app.events2.StartParking
import errors.BasePresenter
import app.events.EventListener
import app.events.ParkingDidChangeEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notification.presenter.ScheduleNotificationsUseCase
import parkingzone.FeeZone
import parkingzone.ParkingZone
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import paymentaccount.PaymentAccountRepository
import action.Result
import zoneselection.VehicleSelectionView
import shortterm.ParkingSessionData
import shortterm.CyraTo
import cyrato.CyraToRepository
import cyrato.StartCyraToResult
import vehicle.Vehicle
import repo.vehicle.VehicleRepository
import zone.Zone

/**
 * Zone, fee zone and duration are fixed for each instance, so every start request from this
 * presenter uses the same place and length and only the vehicle varies.
 */
class AndroidAutoSelectVehicleAndParkPresenter(
    view: VehicleSelectionView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingZone: ParkingZone,
    private val feeZone: FeeZone,
    private val duration: Int,
    private val vehicleRepository: VehicleRepository,
    private val cyraToRepository: CyraToRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val broadcastService: EventListener,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {
    /**
     * Nullable, so each view call goes through ?. and does nothing while view is null.
     */
    private var view: VehicleSelectionView? = view

    override fun onShow() {
        super.onShow()
        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {
            val vehicleList = vehicleRepository.getVehiclesFromStorage()
            // sortedBy on a Boolean puts false before true, so named vehicles come first, and the
            // stable sort keeps their order within each group: [empty A, "Car" B, empty C] becomes
            // [B, A, C].
            val sortedVehicleList = vehicleList.sortedBy { it.personalization.name.isEmpty() }

            // Progress is hidden and the list shown only after the storage read has finished.
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                view?.showVehicles(sortedVehicleList)
            }
        }
    }

    fun startParking(vehicle: Vehicle) {
        CoroutineScope(coroutineDispatcher).launch {
            val selectedPaymentAccount = getSelectedPaymentAccount()
            if (selectedPaymentAccount == null) {
                // No private payment account known yet: refresh the accounts and retry
                refreshPaymentAccounts(vehicle)
                return@launch
            }
            // duration is sent as a count of minutes, so 60 asks for a one-hour session.
            val parkingSessionData = ParkingSessionData.Minutes(duration)
            val zone = Zone.ParkingZone(parkingZone)
            // The wrapped ids are unwrapped to their inner id values before the repository call.
            val feeZoneId = feeZone.id.id
            val vehicleId = vehicle.id.id
            val paymentAccountId = selectedPaymentAccount.id.id

            val response = cyraToRepository.startParkingWithPayment(
                zone = zone,
                feeZoneId = feeZoneId,
                vehicleId = vehicleId,
                parkingSessionData = parkingSessionData,
                paymentAccountId = paymentAccountId,
                null,
                null,
            )

            // The result is handled on the main thread because every branch ends in a view call.
            withContext(Dispatchers.Main) {
                handleStartNewCyraToResult(response)
            }
        }
    }

    /**
     * Returns the first stored account whose type is Private, or null when there is none; accounts
     * of other usage types are never picked here.
     */
    private suspend fun getSelectedPaymentAccount() =
        paymentAccountRepository.getAllPaymentAccounts().firstOrNull {
            it.type == UsageType.Private
        }

    private fun refreshPaymentAccounts(vehicle: Vehicle) {
        CoroutineScope(coroutineDispatcher).launch {
            val result = paymentAccountRepository.refreshPaymentAccounts()
            withContext(Dispatchers.Main) {
                // Loading carries no message, so it ends in goBack just like a failure without
                // text.
                when (result) {
                    is Result.Success -> {
                        onPaymentAccountsLoaded(result.data.paymentAccounts, vehicle)
                    }
                    is Result.Loading -> showPaymentAccountError()
                    is Result.Failure -> showPaymentAccountError(result.message)
                }
            }
        }
    }

    /**
     * Parking is retried only when the refresh returned at least one Private usage account. Any
     * other list closes the screen instead of starting another refresh.
     */
    private fun onPaymentAccountsLoaded(paymentAccounts: List<PaymentAccount>, vehicle: Vehicle) {
        if (paymentAccounts.any { it.type == UsageType.Private }) {
            // The retry reads the repository again through getSelectedPaymentAccount rather than
            // using this list directly.
            startParking(vehicle)
        } else {
            view?.goBack()
        }
    }

    private fun handleStartNewCyraToResult(result: StartCyraToResult) {
        // Only Success reaches onParkingStarted; the account access, PelreNex and zone-not-found
        // errors close the screen, and ParkingAlreadyStartedError shows the session that is
        // already running.
        when (result) {
            is StartCyraToResult.Success -> {
                onParkingStarted(result.data.cyraTo)
            }
            is StartCyraToResult.Error -> showErrorMessage(result.message)
            is StartCyraToResult.AccountAccessRevokedAccessToNewError -> closeOnAccountAccessRevoked()
            is StartCyraToResult.AccountAccessRevokedNoAccessError -> closeOnAccountAccessNoAccess()
            is StartCyraToResult.PelreNexNotAcceptedError -> closeOnPelreNex()
            is StartCyraToResult.ParkingAlreadyStartedError -> showAlreadyStarted(result.data.cyraTo)
            is StartCyraToResult.ParkingZoneNotFoundError -> closeOnParkingZoneNotFound()
            is StartCyraToResult.UnauthorizedError -> showErrorMessage()
            is StartCyraToResult.PaymentMethodMissingError -> showErrorMessage(result.message)
            is StartCyraToResult.CreditCardMissingError -> showErrorMessage(result.message)
            is StartCyraToResult.BillingInfoMissingError -> showErrorMessage(result.message)
        }
    }

    private fun closeOnAccountAccessRevoked() {
        view?.goBack()
    }

    private fun closeOnAccountAccessNoAccess() {
        view?.goBack()
    }

    private fun closeOnPelreNex() {
        view?.goBack()
    }

    private fun closeOnParkingZoneNotFound() {
        view?.goBack()
    }

    private fun showAlreadyStarted(parkingSession: CyraTo) {
        // The license number comes from the session in the result, not from the vehicle passed to
        // startParking.
        val vehicleName = parkingSession.vehicle.licenseNumber
        view?.showLicenseMessage(vehicleName)
    }

    private fun onParkingStarted(parkingSession: CyraTo) {
        // Analytics, notification scheduling and the ParkingDidChangeEvent broadcast all run
        // before the view pops back to its root.
        trackStartParking()
        scheduleNotifications(parkingSession)
        broadcastService.onEvent(ParkingDidChangeEvent)
        view?.showPopToRoot()
    }

    override fun showErrorMessage(message: String?) {
        // A message is shown in place; without one there is nothing to display, so the screen
        // closes instead.
        if (message != null) {
            view?.showError(message)
        } else {
            view?.goBack()
        }
    }

    /**
     * Follows the same rule as showErrorMessage, with null as the default so the Loading case
     * closes the screen.
     */
    private fun showPaymentAccountError(message: String? = null) {
        if (message != null) {
            view?.showError(message)
        } else {
            view?.goBack()
        }
    }

    private fun scheduleNotifications(parkingSession: CyraTo) {
        scheduleNotificationsUseCase.scheduleCyraToNotification(parkingSession)
    }

    private fun trackStartParking() {
        analyticsTracker.trackEvent(StartParking)
    }
}
