package app.api

import app.debugsettings2.DebugSettings
import S4.H_2

interface AuthRepository {
    /**
     * Returns an ApiService for baseUrl; authUser defaults to null.
     */
    suspend fun authenticate(
        settings: H_2,
        debugSettings: DebugSettings?,
        baseUrl: String,
        authUser: AuthUser? = null
    ): ApiService
}
