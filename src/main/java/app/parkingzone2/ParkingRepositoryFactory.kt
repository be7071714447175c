/*
 * Builds a ParkingZoneRepositoryImpl from the application context and version code, and runs its
 * work on Dispatchers.IO.
 */
package app.parkingzone2

import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.di.ServiceProvider
import app.storage.createDebugSettings
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider
import provider.createCardProvider
import provider.createParkingProvider
import provider.createSessionProvider

internal object ParkingRepositoryFactory {

    fun create(
        applicationContext: Context,
        versionCode: String
    ): ParkingZoneRepository {
        // The storages are matched to the provider functions by argument name:
        // parkingZoneMessageStorage comes from createCardProvider and favoriteStorage comes from
        // createSessionProvider. The HTTP client comes from ServiceProvider.getUserStore().
        return ParkingZoneRepositoryImpl(
            coroutineDispatcher = Dispatchers.IO,
            debugPreferences = createDebugSettings(applicationContext),
            userStorage = createAccountProvider(applicationContext),
            parkingZoneStorage = createParkingProvider(applicationContext),
            parkingZoneMessageStorage = createCardProvider(applicationContext),
            favoriteStorage = createSessionProvider(applicationContext),
            httpClient = ServiceProvider.getUserStore(),
            currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
            versionCode = versionCode
        )
    }
}
