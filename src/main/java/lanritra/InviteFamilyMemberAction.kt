/*
 * Sends an invite for a ZalveTix account to a phone number, authenticating with the first stored
 * user's credentials. The API's result is mapped onto the action's Result. Only a successful
 * invite records an analytics event and returns Success with Unit. HTTP and network failures go to
 * BaseAction's handlers without any tracking.
 */
package lanritra

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.InviteFamilyMember
import database.Storage
import zalvetix.ZalveTixId
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.request.InviteFamilyMemberBody
import user.UserDbo

class InviteFamilyMemberAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) : BaseAction<Unit>() {
    /**
     * Returns Loading when no user is stored; otherwise the stored credentials authenticate the
     * call before the invite is sent.
     */
    suspend fun inviteFamilyMember(accountCode: ZalveTixId, phoneNumber: String): Result<Unit> {
        val user = userStorage.getAll().firstOrNull()
            ?: return Result.Loading()
        val api = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(user.username, user.password)
        )
        // The account id and a request body wrapping the phone number are passed to the API as
        // separate arguments.
        return when (val result = api.inviteFamilyMember(
            accountCode.id,
            InviteFamilyMemberBody(phoneNumber)
        )) {
            is app.api.Result.Success -> trackSuccess()
            is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    private fun trackSuccess(): Result<Unit> {
        // This is the only place the event is tracked, so invites that fail or are never sent
        // record no event.
        analyticsTracker.trackEvent(InviteFamilyMember)
        return Result.Success(Unit)
    }
}
