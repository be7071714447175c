/*
 * Fetches a ZalveTix by its id using the first stored user's credentials. The credentials
 * authenticate an API client, and the request is sent through that client. The API's three-way
 * result is then mapped onto the action's Result, with conversion and error handling delegated to
 * BaseAction helpers.
 */
package lanritra

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import database.Storage
import zalvetix.ZalveTix
import zalvetix.ZalveTixId
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class GetZalveTixAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<ZalveTix>() {
    suspend fun getZalveTix(accountCode: ZalveTixId): Result<ZalveTix> {
        // Only the first stored user is used; with no stored user the method returns Loading and
        // makes no network call.
        val user = userStorage.getAll().firstOrNull()
            ?: return Result.Loading()
        // Authentication runs on every call with the constructor's dispatcher, debug settings and
        // version code, and the resulting client is not kept between calls.
        val api = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(user.username, user.password)
        )
        return when (val result = api.getZalveTix(
            accountCode.id
        )) {
            is app.api.Result.Success -> Result.Success(toZalveTix(result.response))
            is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }
}
