/*
 * Builds a ZalveTixRepositoryImpl from the application context, with Dispatchers.IO for its work.
 * The HTTP client comes from ServiceProvider, not from the context.
 */
package lanritra

import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import app.storage.createSettingsStore
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider
import provider.createTokenProvider

fun createZalveTixRepository(
    applicationContext: Context,
    versionCode: String
): ZalveTixRepository {
    // userStorage is filled by createAccountProvider and paymentAccountStorage by
    // createTokenProvider. Keep this mapping when rewiring.
    return ZalveTixRepositoryImpl(
        coroutineDispatcher = Dispatchers.IO,
        parkingPreferences = createSettingsStore(applicationContext),
        debugPreferences = createDebugSettings(applicationContext),
        userStorage = createAccountProvider(applicationContext),
        paymentAccountStorage = createTokenProvider(applicationContext),
        httpClient = ServiceProvider.getUserStore(),
        analyticsTracker = StorageFactory.create(applicationContext),
        versionCode = versionCode
    )
}
