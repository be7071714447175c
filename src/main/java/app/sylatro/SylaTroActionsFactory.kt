/*
 * Exposes a single factory method that wires a SylaTroRepositoryImpl from the application context
 * and a version code. Each storage, preference store, repository, the clock and the generator is
 * built here by its create function, so callers pass only these two values.
 */
package app.sylatro

import android.content.Context
import app.di.ServiceProvider
import app.parkingzone2.ParkingRepositoryFactory
import app.storage.createDebugSettings
import app.storage.createLatestVehicleStore
import app.storage.createSettingsStore
import directpayment.createPaymentRepository
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider
import provider.createBookmarkProvider
import provider.createCampaignProvider
import provider.createGeoPointProvider
import provider.createParkingProvider
import provider.createReceiptProvider
import provider.createTokenProvider
import provider.createTripProvider
import time.createClock
import account.createDefaultTracker

object SylaTroActionsFactory {
    /**
     * Every dependency is created anew on each call, so two calls give two separate repositories.
     * versionCode goes to the zone repository, the direct payment repository and the repository
     * itself. Work is given Dispatchers.IO as its dispatcher.
     */
    fun create(applicationContext: Context, versionCode: String): SylaTroRepository =
        SylaTroRepositoryImpl(
            coroutineDispatcher = Dispatchers.IO,
            clock = createClock(),
            parkingPreferences = createSettingsStore(applicationContext),
            vehiclePreferences = createLatestVehicleStore(applicationContext),
            debugPreferences = createDebugSettings(applicationContext),
            userStorage = createAccountProvider(applicationContext),
            sylaTroStorage = createReceiptProvider(applicationContext),
            vehicleStorage = createCampaignProvider(applicationContext),
            paymentAccountStorage = createTokenProvider(applicationContext),
            parkingZoneStorage = createParkingProvider(applicationContext),
            priraVanStorage = createTripProvider(applicationContext),
            discountApplicationsStorage = createBookmarkProvider(applicationContext),
            availableDiscountsStorage = createGeoPointProvider(applicationContext),
            zoneRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
            directPaymentRepository = createPaymentRepository(applicationContext, versionCode),
            uuidGenerator = createDefaultTracker(),
            httpClient = ServiceProvider.getUserStore(),
            versionCode = versionCode,
        )
}
