/*
 * Accepts a PelreNex for a boundary id. It signs in with the credentials of the first stored user,
 * then maps the API result. HTTP and network errors go to the base action's handlers, and a
 * success becomes a Unit success.
 */
package app.pelrenex.repo

import kotlinx.coroutines.CoroutineDispatcher
import action.BaseAction
import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result
import app.debugsettings2.DebugSettings
import user.UserDbo
import database.Storage

class AcceptPelreNexAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<Unit>() {

    suspend fun acceptPelreNex(boundaryId: Long): action.Result<Unit> {
        // Without a stored user there are no credentials to call the API with
        val userDbo = userStorage.getAll().firstOrNull() ?: return action.Result.Failure()

        // A new authenticated API is built on every call from the stored username and password,
        // the dispatcher, the debug settings and the version code.
        val api = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            AuthUser(userDbo.username, userDbo.password)
        )

        return when (val response = api.acceptPelreNex(boundaryId)) {
            is Result.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is Result.NetworkError -> handleNetworkError()
            is Result.Success -> action.Result.Success(Unit)
        }
    }
}
