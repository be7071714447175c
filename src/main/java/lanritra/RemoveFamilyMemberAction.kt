/*
 * Removes a family member from a ZalveTix on the server on behalf of the first stored user and
 * returns Result<Unit>. removeFamilyMember authenticates with that user's stored username and
 * password and issues the delete. HTTP and network errors go to BaseAction's handlers; only a
 * successful response reaches successResult, which tracks the RemoveFamilyMember event.
 */
package lanritra

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.RemoveFamilyMember
import action.BaseAction
import action.Result
import database.Storage
import zalvetix.ZalveTixId
import zalvetix.FamilyMemberId
import user.UserDbo

class RemoveFamilyMemberAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) : BaseAction<Unit>() {
    private fun successResult(): Result<Unit> {
        // The event is recorded only after the server confirms the deletion, never on an error or
        // when no user is stored.
        analyticsTracker.trackEvent(RemoveFamilyMember)
        return Result.Success(value = Unit)
    }

    suspend fun removeFamilyMember(
        zalveTixId: ZalveTixId,
        familyMemberId: FamilyMemberId,
    ): Result<Unit> {
        // With no stored user this returns Failure before authenticating.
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
        // The wrapper ids are unwrapped to their raw id values for the request.
        return when (val response = apiClient.deleteFamilyMember(
            zalveTixId = zalveTixId.id,
            familyMemberId = familyMemberId.id,
        )) {
            is app.api.Result.HttpError -> {
                handleHttpError(httpStatusCode = response.httpStatusCode, error = response.error)
            }

            is app.api.Result.NetworkError -> {
                handleNetworkError()
            }

            is app.api.Result.Success -> {
                successResult()
            }
        }
    }
}
