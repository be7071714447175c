/*
 * Revokes a family-member invitation for a ZalveTix on the server, acting as the first stored
 * user, and returns Result<Unit>. revokeFamilyMemberInvitation authenticates with that user's
 * stored credentials, calls the revoke endpoint and maps the API result. Errors go to BaseAction's
 * handlers, and success goes to successResult, which records the RemoveFamilyMemberInvitation
 * event.
 */
package lanritra

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result as ApiResult
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.RemoveFamilyMemberInvitation
import action.BaseAction
import action.Result
import database.Storage
import zalvetix.ZalveTixId
import zalvetix.FamilyMemberInvitationId
import user.UserDbo

class RevokeFamilyMemberInvitationAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) : BaseAction<Unit>() {
    private fun successResult(): Result<Unit> {
        // This is tracked only on a successful API response, so a failed revocation produces no
        // event.
        analyticsTracker.trackEvent(RemoveFamilyMemberInvitation)
        return Result.Success(value = Unit)
    }

    suspend fun revokeFamilyMemberInvitation(
        zalveTixId: ZalveTixId,
        invitationId: FamilyMemberInvitationId,
    ): Result<Unit> {
        // With no stored user this returns Failure and makes no network call.
        val loggedInUser = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val apiClient = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(
                username = loggedInUser.username,
                password = loggedInUser.password,
            ),
        )
        // ApiResult is the API-layer result type, imported under an alias to keep it apart from
        // the action Result returned to callers; both ids are sent as their raw id values.
        return when (val response = apiClient.revokeFamilyMemberInvitation(
            zalveTixId = zalveTixId.id,
            invitationId = invitationId.id,
        )) {
            is ApiResult.HttpError -> {
                handleHttpError(httpStatusCode = response.httpStatusCode, error = response.error)
            }

            is ApiResult.NetworkError -> {
                handleNetworkError()
            }

            is ApiResult.Success -> {
                successResult()
            }
        }
    }
}
