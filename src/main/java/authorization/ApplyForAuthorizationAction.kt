/*
 * Sends an authorization application for one zone on behalf of the stored user. It loads the user
 * and gets an authenticated ApiService from the AuthRepository using that user's credentials. It
 * then calls the API and maps the API result onto the action's own Result type, leaving error
 * cases to BaseAction's handlers.
 */
package authorization

import action.BaseAction
import action.Result
import app.api.ApiService
import app.api.Result as ApiResult
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import authorization.model.ApplicationAuthorizationId
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo
import zone.ZoneId

class ApplyForAuthorizationAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<Unit>() {

  suspend fun applyForAuthorization(applicationAuthorizationId: ApplicationAuthorizationId, code: String, zoneId: ZoneId): Result<Unit> {
    // Only the first stored user is used; with no stored user the call fails before any network
    // request is made.
    val user = userStorage.load().firstOrNull() ?: return Result.Failure()
    val api: ApiService = httpClient.authenticate(
        coroutineDispatcher = coroutineDispatcher,
        debugPreferences = debugPreferences,
        versionCode = versionCode,
        authUser = AuthUser(user.username, user.password)
    )
    // The id is sent in its toString() form and the zone as its raw value.
    val applyId = applicationAuthorizationId.toString()
    val zone = zoneId.value
    // The when covers all three ApiResult cases; HTTP errors pass their status code and error on
    // to handleHttpError.
    return when (val result = api.applyForAuthorization(applyId, code, zone)) {
      is ApiResult.Success -> Result.Success(Unit)
      is ApiResult.HttpError -> handleHttpError(result.httpStatusCode, result.error)
      is ApiResult.NetworkError -> handleNetworkError()
    }
  }
}
