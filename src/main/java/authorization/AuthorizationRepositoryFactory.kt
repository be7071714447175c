/*
 * Builds the repository implementation from the application context. It supplies debug settings,
 * account storage, the user store from ServiceProvider, the given version code and the Default
 * dispatcher. Callers receive only the interface.
 */
package authorization

import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider

object AuthorizationRepositoryFactory {

    fun create(applicationContext: Context, versionCode: String): AuthorizationRepository =
        AuthorizationRepositoryImpl(
            coroutineDispatcher = Dispatchers.Default,
            debugPreferences = createDebugSettings(applicationContext),
            userStorage = createAccountProvider(applicationContext),
            httpClient = ServiceProvider.getUserStore(),
            versionCode = versionCode
        )
}
