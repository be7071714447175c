package lanritra

import android.content.Context
import app.di.getUserStore
import app.storage.createDebugPreferences
import app.storage.createParkingPreferences
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider
import provider.createTokenProvider

/**
 * Each call returns a new repository with its own mutex. Opens are serialized only when they go
 * through the same instance, so share one instance where that matters.
 */
fun createZalveTixRepository(
    applicationContext: Context,
    versionCode: String
): ZalveTixRepository {
    return ZalveTixRepositoryImpl(
        coroutineDispatcher = Dispatchers.IO,
        parkingPreferences = createParkingPreferences(applicationContext),
        debugPreferences = createDebugPreferences(applicationContext),
        userStorage = createAccountProvider(applicationContext),
        paymentAccountStorage = createTokenProvider(applicationContext),
        httpClient = getUserStore(),
        analyticsTracker = StorageFactory.create(applicationContext),
        versionCode = versionCode
    )
}
