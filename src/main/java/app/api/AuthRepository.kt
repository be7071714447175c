package app.api

import app.debugsettings2.DebugSettings
import kotlinx.coroutines.CoroutineDispatcher

interface AuthRepository {
    /**
     * Returns an ApiService for baseUrl; authUser defaults to null.
     */
    suspend fun authenticate(
        settings: CoroutineDispatcher,
        debugSettings: DebugSettings?,
        baseUrl: String,
        authUser: AuthUser? = null
    ): ApiService
}
