/*
 * Asks the backend to send a new verification email to the first stored user. It authenticates
 * with that user's stored credentials and passes the user's id, then translates the API result
 * into the action's Result type.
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

class SendNewVerificationEmailAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<Unit>() {
    suspend fun sendNewVerificationEmail(): Result<Unit> {
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authUser = AuthUser(user.username, user.password)
        val result = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            authUser
        ).sendNewVerificationEmail(user.id)

        // Only the outcome matters: a success carries Unit, while HTTP and network errors go
        // through the handlers inherited from BaseAction.
        return when (result) {
            is app.api.Result.Success -> Result.Success(Unit)
            is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }
}
