/*
 * Changes the account email on the server, authenticating with the first stored user record. Only
 * after a Success response is the local record rewritten, with the new address as both username
 * and email.
 */
package account

import action.BaseAction
import action.Result
import app.api.Result as ApiResponse
import app.api.AuthRepository
import app.api.AuthUser
import database.Storage
import app.debugsettings2.DebugSettings
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.request.UpdateEmailBody
import user.UserDbo

class UpdateEmailAction(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val httpClient: AuthRepository,
  private val versionCode: String,
) : BaseAction<Unit>() {
  private suspend fun onUpdateEmailSuccess(email: String): Result<Unit> {
    // If no record is stored at this point, success is still reported and nothing is written.
    val oldCredentials: UserDbo = userStorage.getAll().firstOrNull() ?: return Result.Success(Unit)
    val newCredentials = oldCredentials.copy(username = email, email = email)
    // deleteAll followed by insert leaves this record as the only stored one.
    userStorage.deleteAll()
    userStorage.insert(newCredentials)
    return Result.Success(Unit)
  }

  suspend fun updateEmail(
    email: String,
  ): Result<Unit> {
    // Without a stored user there are no credentials to authenticate with, so it fails before any
    // request.
    val oldCredentials: UserDbo = userStorage.getAll().firstOrNull() ?: return Result.Failure()
    val authUser = AuthUser(username = oldCredentials.username, password = oldCredentials.password)
    val response = httpClient.authenticate(
      coroutineDispatcher = coroutineDispatcher,
      debugPreferences = debugPreferences,
      versionCode = versionCode,
      authUser = authUser,
    )
    .updateEmail(
      customerId = oldCredentials.id,
      body = UpdateEmailBody(email = email),
    )
    // HTTP and network errors go to the BaseAction handlers and leave the local record unchanged.
    return when (response) {
      is ApiResponse.Success -> onUpdateEmailSuccess(email)
      is ApiResponse.HttpError -> handleHttpError(response.httpStatusCode, response.error)
      is ApiResponse.NetworkError -> handleNetworkError()
    }
  }
}
