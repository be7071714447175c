/*
 * Turns Plus on for the locally stored user on the backend, then mirrors the change in local
 * storage. activatePlus authenticates with the stored credentials and calls the API. Success goes
 * to onActivatePlusSuccess, while HTTP and network errors go to the inherited BaseAction handlers.
 */
package app.plus.repo

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.SignUp
import app.events2.TrialOptIn
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

/**
 * Performs the activate-Plus use case:
 * 1. Picks the stored user.
 * 2. Authenticates with the API.
 * 3. Calls `activatePlus` and tracks the corresponding analytics event.
 * 4. Sets plusStatus to "PLUS" in UserStorage.
 */
class ActivatePlusAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String
) : BaseAction<Unit>() {

    suspend fun activatePlus(): Result<Unit> {
        // Only the first stored user is used, and an empty store fails at once, before any network
        // call.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val api = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(user.username, user.password)
        )
        return when (val result = api.activatePlus(user.id)) {
            is app.api.Result.Success -> onActivatePlusSuccess(user)
            is app.api.Result.HttpError -> handleHttpError(
                result.httpStatusCode, result.error
            )
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun onActivatePlusSuccess(user: UserDbo): Result<Unit> {
        // The status checked here was loaded before the call, so a user leaving an ended trial
        // counts as a trial opt-in and anyone else counts as a sign-up.
        if (user.plusStatus == "PLUS_TRIAL_ENDED") {
            analyticsTracker.trackEvent(TrialOptIn)
        } else {
            analyticsTracker.trackEvent(SignUp)
        }
        // Writes a copy with the new status, so the in-memory user keeps its old value.
        userStorage.update(user.copy(plusStatus = "PLUS"))
        return Result.Success(Unit)
    }
}
