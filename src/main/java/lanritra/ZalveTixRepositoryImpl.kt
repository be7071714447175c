/*
 * Implements ZalveTixRepository by building a new single-use action object on each call and
 * forwarding to it with the dependencies given at construction. Results come straight back from
 * the actions. Besides those dependencies, the only state is the mutex used by openZalveTix. The
 * two fetch actions get no analytics tracker, while the other actions do.
 */
package lanritra

import action.Result
import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import database.Storage
import zalvetix.ZalveTix
import zalvetix.ZalveTixId
import zalvetix.FamilyMemberId
import zalvetix.FamilyMemberInvitationId
import app.payment.ext.PaymentAccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import user.UserDbo

/**
 * Within this class, parkingPreferences goes only to the close action, and paymentAccountStorage
 * only to the close and open actions.
 */
class ZalveTixRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingPreferences: SettingsStore,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) : ZalveTixRepository {

    /**
     * Only openZalveTix takes this lock. At most one open runs at a time per repository
     * instance, and other calls are not blocked by it.
     */
    private val mutex = Mutex()

    /**
     * Building a fresh action per call means no action state carries over between calls.
     */
    override suspend fun removeMember(zalveTixId: ZalveTixId, memberId: FamilyMemberId): Result<Unit> {
        return RemoveFamilyMemberAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            analyticsTracker = analyticsTracker,
            versionCode = versionCode
        ).removeFamilyMember(zalveTixId, memberId)
    }

    override suspend fun revokeInvitation(zalveTixId: ZalveTixId, invitationId: FamilyMemberInvitationId): Result<Unit> {
        return RevokeFamilyMemberInvitationAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            analyticsTracker = analyticsTracker,
            versionCode = versionCode
        ).revokeFamilyMemberInvitation(zalveTixId, invitationId)
    }

    /**
     * Like the other fetch overload, this action gets no analytics tracker.
     */
    override suspend fun fetchZalveTix(zalveTixId: ZalveTixId): Result<ZalveTix> {
        return GetZalveTixAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            versionCode = versionCode
        ).getZalveTix(zalveTixId)
    }

    override suspend fun sendInvite(zalveTixId: ZalveTixId, emailOrPhone: String): Result<Unit> {
        return InviteFamilyMemberAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            analyticsTracker = analyticsTracker,
            versionCode = versionCode
        ).inviteFamilyMember(zalveTixId, emailOrPhone)
    }

    /**
     * Close is the only operation given parkingPreferences, which its action passes on when
     * updating the selected account index after the local delete.
     */
    override suspend fun closeZalveTix(zalveTixId: ZalveTixId): Result<String> {
        return CloseZalveTixAction(
            coroutineDispatcher = coroutineDispatcher,
            parkingPreferences = parkingPreferences,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            paymentAccountStorage = paymentAccountStorage,
            httpClient = httpClient,
            analyticsTracker = analyticsTracker,
            versionCode = versionCode
        ).closeZalveTix(zalveTixId)
    }

    /**
     * The lock is held for the whole action, including its network request. Example: if open A
     * holds the lock and open B arrives, B suspends until A returns its Result, then runs its own
     * request. An instance made by another factory call has its own mutex and does not wait.
     */
    override suspend fun openZalveTix(name: String): Result<ZalveTix> {
        return mutex.withLock {
            OpenZalveTixAction(
                coroutineDispatcher = coroutineDispatcher,
                debugPreferences = debugPreferences,
                userStorage = userStorage,
                paymentAccountStorage = paymentAccountStorage,
                httpClient = httpClient,
                analyticsTracker = analyticsTracker,
                versionCode = versionCode
            ).openZalveTix(name)
        }
    }

    /**
     * This overload is keyed by payment account id, and Kotlin picks it by the argument's static
     * type.
     */
    override suspend fun fetchZalveTix(paymentAccountId: PaymentAccountId): Result<ZalveTix> {
        return GetZalveTixForPaymentAccountAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            versionCode = versionCode
        ).getZalveTixForPaymentAccount(paymentAccountId)
    }
}
