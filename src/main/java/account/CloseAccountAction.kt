package account

import action.BaseAction
import action.Result
import app.api.Result as ApiResponse
import app.api.AuthRepository
import app.api.AuthUser
import database.Storage
import app.debugsettings2.DebugSettings
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

/**
 * Closes the stored user's account on the server, then logs out locally. Authentication uses the
 * first stored user record. The username and password passed in only reach the logout call.
 */
class CloseAccountAction(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val httpClient: AuthRepository,
  private val logoutAction: LogoutAction,
  private val versionCode: String,
) : BaseAction<Unit>() {
  private suspend fun logoutUser(
    username: String, password: String?
  ): Result<Unit> {
    return logoutAction.logout(username, password)
  }
  
  suspend fun closeAccount(
    username: String, password: String?
  ): Result<Unit> {
    // With no stored user, no server request is made and the logout result is returned directly.
    val oldCredentials: UserDbo = userStorage.getAll().firstOrNull() ?: return logoutUser(
      username,
      password,
    )
    val authUser = AuthUser(
      username = oldCredentials.username,
      password = oldCredentials.password,
    )

    // Authenticates with the stored credentials and uses the stored record id as the customer id.
    val response = httpClient.authenticate(
      coroutineDispatcher = coroutineDispatcher,
      debugPreferences = debugPreferences,
      versionCode = versionCode,
      authUser = authUser,
    )
      .closeAccount(
        customerId = oldCredentials.id
      )
    // Only a Success response triggers logout. HTTP and network errors go to the BaseAction
    // handlers and leave the local user in place.
    return when (response) {
      is ApiResponse.Success -> logoutUser(username, password)
      is ApiResponse.HttpError -> handleHttpError(response.httpStatusCode, response.error)
      is ApiResponse.NetworkError -> handleNetworkError()
    }
  }
}
