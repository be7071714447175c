/*
 * Registers a push token and device id with the backend for the first stored user. It
 * authenticates with that user's stored username and password, then maps the API result into the
 * action's own Result type.
 */
package account

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class RegisterForPushNotificationsAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val httpClient: AuthRepository,
    private val userStorage: Storage<UserDbo, Long>,
    private val versionCode: String
) : BaseAction<Unit>() {

    suspend fun registerForPushNotifications(token: String, deviceId: String): Result<Unit> {
        // With no stored user there are no credentials to authenticate with, so the call returns
        // Failure before any request is made.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authUser = AuthUser(user.username, user.password)
        val result = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            authUser
        ).registerForPushNotifications(
            token,
            deviceId
        )

        return when (result) {
            is app.api.Result.Success -> Result.Success(Unit)
            is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }
}
