/*
 * Implements the repository by handing each call to a newly built AcceptPelreNexAction that gets
 * the same dependencies.
 */
package app.pelrenex.repo

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import user.UserDbo
import database.Storage

class AcceptPelreNexRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : AcceptPelreNexRepository {
    /**
     * No action instance is kept between calls, so every accept repeats the user lookup and
     * authentication inside that action.
     */
    override suspend fun acceptPelreNex(boundaryId: Long): action.Result<Unit> =
        AcceptPelreNexAction(
            coroutineDispatcher,
            debugPreferences,
            userStorage,
            httpClient,
            versionCode
        ).acceptPelreNex(boundaryId)
}
