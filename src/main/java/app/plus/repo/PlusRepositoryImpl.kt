/*
 * Gives each plus-related repository call to a short-lived action object built from the injected
 * dependencies. switchPlan and getPlusCharge both go to ShareReceiptAction. setPlanType goes to
 * ClosePlusAction and fetchPlusStatus goes to ActivatePlusAction. The repository keeps no state
 * between calls apart from one mutex, which only setPlanType holds.
 */
package app.plus.repo

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import action.Result
import database.Storage
import receipt.ReceiptId
import shortterm.CyraToId
import user.UserDbo

class PlusRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingPreferences: SettingsStore,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) : PlusRepository {

    /**
     * Serializes setPlanType calls against each other so two close requests cannot overlap; the
     * other methods never take it, so they can run alongside one.
     */
    private val mutex = Mutex()

    /**
     * The plan type is passed on as a receipt id, and the Success value is whatever
     * ShareReceiptAction returns for it.
     */
    override suspend fun switchPlan(planType: ReceiptId): Result<String> = ShareReceiptAction(
        coroutineDispatcher = coroutineDispatcher,
        debugPreferences = debugPreferences,
        userStorage = userStorage,
        httpClient = httpClient,
        versionCode = versionCode,
    ).shareReceiptForReceiptId(planType)

    /**
     * Mutex is not reentrant, so ClosePlusAction must not call back into setPlanType or it would
     * suspend forever.
     */
    override suspend fun setPlanType(planType: String): Result<String> = mutex.withLock {
        ClosePlusAction(
            coroutineDispatcher = coroutineDispatcher,
            parkingPreferences = parkingPreferences,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            paymentAccountStorage = paymentAccountStorage,
            httpClient = httpClient,
            versionCode = versionCode,
        ).closePlus(planType)
    }

    /**
     * Builds a new action per call, so concurrent calls share only the injected storage and
     * client.
     */
    override suspend fun getPlusCharge(parkingId: CyraToId): Result<String> = ShareReceiptAction(
        coroutineDispatcher = coroutineDispatcher,
        debugPreferences = debugPreferences,
        userStorage = userStorage,
        httpClient = httpClient,
        versionCode = versionCode,
    ).shareReceiptForParkingId(parkingId)

    /**
     * ActivatePlusAction is the only action here that receives the analytics tracker.
     */
    override suspend fun fetchPlusStatus(): Result<Unit> = ActivatePlusAction(
        coroutineDispatcher = coroutineDispatcher,
        debugPreferences = debugPreferences,
        userStorage = userStorage,
        httpClient = httpClient,
        analyticsTracker = analyticsTracker,
        versionCode = versionCode,
    ).activatePlus()
}
