package app.api

import app.debugsettings2.DebugSettings
import kotlinx.coroutines.CoroutineDispatcher

interface AuthRepository {
    /**
     * Returns an ApiService whose requests run on coroutineDispatcher; authUser defaults to null,
     * which sends requests without credentials.
     */
    suspend fun authenticate(
        coroutineDispatcher: CoroutineDispatcher,
        debugPreferences: DebugSettings,
        versionCode: String,
        authUser: AuthUser? = null
    ): ApiService
}
