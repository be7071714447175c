/*
 * Implements PaymentAccountRepository by building a fresh action object on every call and passing
 * it the injected stores, dispatcher and client. Listing accounts, listing account types and
 * updating the cache go straight to storage without locking. Rename, add, refresh and close run
 * inside one shared Mutex, so at most one of those four runs at a time on this instance.
 */
package paymentaccount

import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import app.payment.ext.PaymentAccount
import app.payment.ext.PaymentAccountId
import app.payment.ext.UsageType
import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import action.Result
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

internal class PaymentAccountRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingPreferences: SettingsStore,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : PaymentAccountRepository {

    /**
     * The kotlinx Mutex is not reentrant, so an action running under withLock must not call
     * another locked method of this repository, or it will suspend forever waiting on itself.
     */
    private val mutex = Mutex()

    /**
     * This method is not serialized against the locked methods, so it may run while a refresh or
     * rename is writing the same storage.
     */
    override suspend fun getAllPaymentAccounts(): List<PaymentAccount> {
        return GetAllPaymentAccountsAction(
            paymentAccountStorage = paymentAccountStorage
        ).getAllPaymentAccounts()
    }

    /**
     * The action receives the raw String id, not the PaymentAccountId wrapper.
     */
    override suspend fun renamePaymentAccount(accountId: PaymentAccountId, newName: String): Result<Unit> =
        mutex.withLock {

            RenamePaymentAccountAction(
                coroutineDispatcher = coroutineDispatcher,
                debugPreferences = debugPreferences,
                userStorage = userStorage,
                paymentAccountStorage = paymentAccountStorage,
                httpClient = httpClient,
                versionCode = versionCode
            ).renamePaymentAccount(accountId.id, newName)
        }

    override suspend fun addAtWorkAccount(email: String): AddAccountResult =
        mutex.withLock {
            AddAtWorkAccountAction(
                coroutineDispatcher = coroutineDispatcher,
                debugPreferences = debugPreferences,
                userStorage = userStorage,
                paymentAccountStorage = paymentAccountStorage,
                httpClient = httpClient,
                versionCode = versionCode
            ).addAtWorkAccount(email)
        }

    /**
     * Also unlocked; the list comes from getAvailablePaymentAccountTypes reading the stored
     * accounts.
     */
    override suspend fun getPaymentAccountTypes(): List<UsageType> {
        return getAvailablePaymentAccountTypes(
            paymentAccountStorage = paymentAccountStorage
        )
    }

    override suspend fun refreshPaymentAccounts(): Result<RefreshPaymentAccountData> =
        mutex.withLock {
            RefreshPaymentAccountsAction(
                coroutineDispatcher = coroutineDispatcher,
                debugPreferences = debugPreferences,
                userStorage = userStorage,
                paymentAccountStorage = paymentAccountStorage,
                httpClient = httpClient,
                versionCode = versionCode
            ).refreshPaymentAccounts()
        }

    /**
     * Unlike rename, this passes the PaymentAccountId wrapper itself to the action.
     */
    override suspend fun closePaymentAccount(accountId: PaymentAccountId): Result<Unit> =
        mutex.withLock {
            ClosePaymentAccountAction(
                coroutineDispatcher = coroutineDispatcher,
                debugPreferences = debugPreferences,
                userStorage = userStorage,
                paymentAccountStorage = paymentAccountStorage,
                httpClient = httpClient,
                versionCode = versionCode
            ).closePaymentAccount(accountId)
        }

    /**
     * This runs without the mutex, and it is the only method here that uses parkingPreferences.
     */
    override suspend fun updatePaymentAccountCache() {
        RemoveZalveTixFromPaymentAccountsAction(
            parkingPreferences = parkingPreferences,
            paymentAccountStorage = paymentAccountStorage
        ).removeZalveTix()
    }
}
