/*
 * Wires the repository with the IO dispatcher, debug settings and account and user-store
 * dependencies from the application context and ServiceProvider, plus the caller's version code.
 */
package app.pelrenex.repo

import kotlinx.coroutines.Dispatchers
import android.content.Context
import app.di.ServiceProvider
import provider.createAccountProvider
import app.storage.createDebugSettings

object PelreNexActionFactory {
    fun create(
        applicationContext: Context,
        versionCode: String
    ): AcceptPelreNexRepository =
        AcceptPelreNexRepositoryImpl(
            Dispatchers.IO,
            createDebugSettings(applicationContext),
            createAccountProvider(applicationContext),
            ServiceProvider.getUserStore(),
            versionCode
        )
}
