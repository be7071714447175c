/*
 * Serves as the payment repository by building a fresh action object for each call from the
 * injected stores, settings and HTTP client, then returning that action's result. No action is
 * cached, so every call starts from whatever the stores hold at that moment. Three methods
 * (fetchPaymentMethodsInfo, fetchPaymentMethodsByType and addPaymentMethod) run their action
 * inside one shared Mutex, so they never overlap with each other. fetchUser, linkPaymentAccount
 * and fetchPreferredPaymentMethod take no lock and may run alongside them.
 */
package directpayment

import action.Result
import app.api.AuthRepository
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import app.directpayment.DirectPaymentMethodDbo
import app.directpayment3.AccessToken
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.GetDirectPaymentMethodsResult
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import app.events2.AnalyticsTracker
import app.sylatro.BuyTicketSuccessHandlerAction
import app.parking.fee.ParkingFeeDbo
import app.parking.shortterm.CyraToDbo
import app.parkingzone.ParkingZoneDbo
import app.parkingzone.message.ParkingZoneMessageStorage
import app.parkingzone2.ParkingZoneRepository
import app.parkingzone2.StoreParkingZoneAction
import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import app.vehicle.latest.LatestVehicleStore
import app.longterm.SylaTroDbo
import zone.Zone
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import payment.method.storage.PaymentMethodStorage
import cyrato.ParkInSuccessHandlerAction
import time.Clock
import user.UserDbo

/**
 * The constructor only holds dependencies to hand to actions. Every action that receives
 * httpClient also receives debugPreferences and versionCode, so these values shape all network
 * calls made here.
 */
class DirectPaymentRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val clock: Clock,
    private val parkingPreferences: SettingsStore,
    private val vehiclePreferences: LatestVehicleStore,
    private val directPaymentPreferences: PaymentMethodStorage,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val parkingFeeStorage: Storage<ParkingFeeDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val parkingZoneMessageStorage: ParkingZoneMessageStorage,
    private val discountApplicationsStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val directPaymentMethodStorage: Storage<DirectPaymentMethodDbo, String>,
    private val zoneRepository: ParkingZoneRepository,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String
) : PaymentRepository {

    // Keeps the locked actions below from running at the same time.
    private val mutex = Mutex()

    /**
     * Creates a new instance on each call, so no state from an earlier fetch carries into the next
     * one.
     */
    private fun createFetchPaymentMethodsAction() = GetPaymentMethodsAction(
        coroutineDispatcher,
        userStorage,
        debugPreferences,
        directPaymentMethodStorage,
        httpClient,
        currentCountryConfiguration,
        versionCode
    )

    /**
     * Builds the action whose setPayPalNonce call is used by fetchPaymentMethodsByType.
     */
    private fun createSetPayPalNonceAction() = SetDirectPaymentNonceAction(
        coroutineDispatcher,
        userStorage,
        debugPreferences,
        directPaymentMethodStorage,
        httpClient,
        versionCode
    )

    /**
     * The result comes from the PayPal token request, not from a user lookup. It is built without
     * the mutex, so a token can be requested while a locked call is in progress.
     */
    override suspend fun fetchUser(): Result<AccessToken> {
        return GenerateAccessTokenAction(
            coroutineDispatcher,
            userStorage,
            debugPreferences,
            httpClient,
            versionCode
        )
            .generateAccessTokenForPaypal()
    }

    /**
     * Delegates to the extend-parking status query using the two ids as given. It takes no lock,
     * so it can overlap with addPaymentMethod even though both use the same storages.
     */
    override suspend fun linkPaymentAccount(
        parkingId: String,
        reservationId: String
    ): Result<TicketReservationStatusResult> {
        return GetTicketReservationStatusAction(
            coroutineDispatcher,
            userStorage,
            debugPreferences,
            directPaymentMethodStorage,
            cyraToStorage,
            httpClient,
            versionCode
        )
            .getExtendTicketReservationStatusForExtendingParking(
                parkingId,
                reservationId
            )
    }

    override suspend fun fetchPaymentMethodsInfo(): Result<GetDirectPaymentMethodsResult> {
        // withLock is inline and releases the lock in a finally block, so the return inside it
        // exits the method only after the lock is freed, and it is freed even if the action
        // throws.
        mutex.withLock {
            val action = createFetchPaymentMethodsAction()
            return action.getPaymentMethods()
        }
    }

    /**
     * The nonce is sent through the set-nonce action, and that action's payment-methods result is
     * returned unchanged.
     */
    override suspend fun fetchPaymentMethodsByType(nonce: String): Result<GetDirectPaymentMethodsResult> {
        mutex.withLock {
            val action = createSetPayPalNonceAction()
            val result = action.setPayPalNonce(nonce)
            return result
        }
    }

    /**
     * Reads only the method storage and preferences, with no HTTP client and no lock.
     */
    override suspend fun fetchPreferredPaymentMethod(): DirectPaymentMethod? {
        val action = GetSelectedDirectPaymentMethodAction(
            directPaymentMethodStorage,
            directPaymentPreferences
        )
        val result = action.getSelectedDirectPaymentMethod()
        return result
    }

    override suspend fun addPaymentMethod(
        zone: Zone,
        vehicleNumber: String,
        accountName: String
    ): Result<TicketReservationStatusResult> {
        // The whole new-parking flow is serialized with the other locked calls. kotlinx Mutex is
        // not reentrant, so code running under this lock must not call another locked method of
        // this repository.
        mutex.withLock {
            // This helper is not used directly here. It is only passed into the park-in handler.
            val parkingZoneHelper = StoreParkingZoneAction(
                parkingZoneStorage,
                parkingZoneMessageStorage
            )
            val parkInSuccessHandler = ParkInSuccessHandlerAction(
                clock,
                vehiclePreferences,
                userStorage,
                cyraToStorage,
                parkingFeeStorage,
                paymentAccountStorage,
                discountApplicationsStorage,
                availableDiscountsStorage,
                parkingZoneHelper,
                analyticsTracker
            )
            // Both success handlers are built before the request and handed to the action, which
            // decides which one to invoke.
            val buyTicketSuccessHandler = BuyTicketSuccessHandlerAction(
                clock,
                parkingPreferences,
                vehiclePreferences,
                sylaTroStorage,
                paymentAccountStorage,
                discountApplicationsStorage,
                availableDiscountsStorage,
                zoneRepository
            )
            val action = GetTicketReservationStatusAction(
                coroutineDispatcher,
                userStorage,
                debugPreferences,
                directPaymentMethodStorage,
                cyraToStorage,
                httpClient,
                versionCode
            )
            // The zone, vehicle number and account name are passed through unchanged. Any use of
            // them happens inside the action.
            val result = action.getTicketReservationStatusForNewParking(
                zone,
                vehicleNumber,
                accountName,
                parkInSuccessHandler,
                buyTicketSuccessHandler
            )
            return result
        }
    }
}
