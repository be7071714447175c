/*
 * Implements AuthorizationRepository by delegating to ApplyForAuthorizationAction. It holds the
 * collaborators the action needs and passes them through unchanged.
 */
package authorization

import action.Result
import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import authorization.model.ApplicationAuthorizationId
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo
import zone.ZoneId

class AuthorizationRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : AuthorizationRepository {

    /**
     * A new action is built on every call, so no action state carries over between applications.
     * The action's Result is returned as it is.
     */
    override suspend fun applyForAuthorization(
        applicationAuthorizationId: ApplicationAuthorizationId,
        code: String,
        zoneId: ZoneId
    ): Result<Unit> = ApplyForAuthorizationAction(
        coroutineDispatcher = coroutineDispatcher,
        debugPreferences = debugPreferences,
        userStorage = userStorage,
        httpClient = httpClient,
        versionCode = versionCode
    ).applyForAuthorization(applicationAuthorizationId, code, zoneId)
}
