/*
 * Builds the app's CyraToRepository by wiring a CyraToRepositoryImpl from the application context.
 * Its inputs are preference stores, storage providers, zone, EV charge and payment repositories, a
 * UUID generator, the user store and an analytics tracker. The object keeps no state of its own,
 * and create returns a new CyraToRepositoryImpl on every call. Background work is given
 * Dispatchers.IO. createClock is called twice: once for the repository's clock and once for the
 * ElapsedMinutes time calculator.
 */
package cyrato

import kotlinx.coroutines.Dispatchers
import soltetra.RandomUuidGenerator
import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import app.storage.createLatestVehicleStore
import app.storage.createPlusPreferences
import directpayment.createPaymentRepository
import evcharging2.EvChargeRepositoryFactory
import app.parkingzone2.ParkingRepositoryFactory as ParkingZoneRepositoryFactory
import app.storage2.StorageFactory
import provider.createAccountProvider
import provider.createBookmarkProvider
import provider.createCampaignProvider
import provider.createCardProvider
import provider.createGeoPointProvider
import provider.createPaymentProvider
import provider.createParkingProvider
import provider.createTokenProvider
import provider.createTripProvider
import provider.createVehicleProvider
import time.createClock
import time.ElapsedMinutes

/**
 * Callers use this object without creating an instance, since it is a Kotlin object declaration.
 */
object ParkingRepositoryFactory {
    /**
     * applicationContext is passed to every provider, preference and child repository factory
     * below. versionCode goes to the three child repositories and to the repository itself.
     */
    public fun create(applicationContext: Context, versionCode: String): CyraToRepository {
        // This clock is passed to the repository as its clock argument.
        val clock = createClock()
        // ElapsedMinutes takes its own createClock result rather than the clock above, and serves
        // as timeCalculator.
        val elapsedMinutes = ElapsedMinutes(createClock())
        // The zone, EV charge and payment repositories each also receive versionCode, which the
        // parking repository receives as its final argument.
        return CyraToRepositoryImpl(
            coroutineDispatcher = Dispatchers.IO,
            clock = clock,
            vehiclePreferences = createLatestVehicleStore(applicationContext),
            plusPreferences = createPlusPreferences(applicationContext),
            debugPreferences = createDebugSettings(applicationContext),
            timeCalculator = elapsedMinutes,
            userStorage = createAccountProvider(applicationContext),
            cyraToStorage = createPaymentProvider(applicationContext),
            parkingFeeStorage = createVehicleProvider(applicationContext),
            vehicleStorage = createCampaignProvider(applicationContext),
            paymentAccountStorage = createTokenProvider(applicationContext),
            parkingZoneStorage = createParkingProvider(applicationContext),
            parkingZoneMessageStorage = createCardProvider(applicationContext),
            priraVanStorage = createTripProvider(applicationContext),
            discountApplicationsStorage = createBookmarkProvider(applicationContext),
            availableDiscountsStorage = createGeoPointProvider(applicationContext),
            zoneRepository = ParkingZoneRepositoryFactory.create(applicationContext, versionCode),
            evChargingRepository = EvChargeRepositoryFactory.create(applicationContext, versionCode),
            directPaymentRepository = createPaymentRepository(applicationContext, versionCode),
            uuidGenerator = RandomUuidGenerator(),
            httpClient = ServiceProvider.getUserStore(),
            analyticsTracker = StorageFactory.create(applicationContext),
            versionCode = versionCode
        )
    }
}
