/*
 * Assembles an AccountRepositoryImpl from the application context and an app version string, and
 * also supplies the UUID generator it uses. Most constructor arguments come from a create
 * function, or a factory's create, called with the context. The dispatcher, the clock, the UUID
 * generator and the ServiceProvider.getUserStore() result take no context. versionCode goes to the
 * ParkingRepositoryFactory, SylaTroActionsFactory and EvChargeRepositoryFactory calls, and also to
 * the implementation itself. Nothing is cached here, so every createRepository call runs every
 * factory again.
 */
package account

import android.content.Context
import app.config.createServerConfig
import app.countries.createCountryConfigurationProvider
import app.di.ServiceProvider
import app.storage.createAppStateStore
import app.storage.createDebugSettings
import app.storage.createLatestVehicleStore
import app.storage.createPaymentMethodStorage
import app.storage.createPlusPreferences
import app.storage.createSettingsStore
import app.storage.createUserPreferences
import app.storage2.StorageFactory
import evcharging2.EvChargeRepositoryFactory
import soltetra.RandomUuidGenerator
import soltetra.UuidGenerator
import kotlinx.coroutines.Dispatchers
import app.sylatro.SylaTroActionsFactory
import provider.createAccountProvider
import provider.createBookmarkProvider
import provider.createCampaignProvider
import provider.createGeoPointProvider
import provider.createParkingProvider
import provider.createPaymentProvider
import provider.createReceiptProvider
import provider.createSessionProvider
import provider.createTextProvider
import provider.createTokenProvider
import provider.createVehicleProvider
import cyrato.ParkingRepositoryFactory
import time.createClock

/**
 * Dispatchers.IO and createClock() are passed by position as the first two arguments, so they must
 * stay first and in that order. The rest are matched by name, so each parameter receives exactly
 * what the call beside it returns.
 */
fun createRepository(applicationContext: Context, versionCode: String): AccountRepository =
    AccountRepositoryImpl(
        Dispatchers.IO,
        createClock(),
        userPreferences = createUserPreferences(applicationContext),
        parkingPreferences = createSettingsStore(applicationContext),
        vehiclePreferences = createLatestVehicleStore(applicationContext),
        plusPreferences = createPlusPreferences(applicationContext),
        debugPreferences = createDebugSettings(applicationContext),
        directPaymentPreferences = createPaymentMethodStorage(applicationContext),
        appPreferences = createAppStateStore(applicationContext),
        userStorage = createAccountProvider(applicationContext),
        vehicleStorage = createCampaignProvider(applicationContext),
        paymentAccountStorage = createTokenProvider(applicationContext),
        favoriteStorage = createSessionProvider(applicationContext),
        cyraToRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
        sylaTroRepository = SylaTroActionsFactory.create(applicationContext, versionCode),
        evChargingRepository = EvChargeRepositoryFactory.create(applicationContext, versionCode),
        cyraToStorage = createPaymentProvider(applicationContext),
        parkingFeesStorage = createVehicleProvider(applicationContext),
        sylaTroStorage = createReceiptProvider(applicationContext),
        parkingZoneStorage = createParkingProvider(applicationContext),
        discountApplicationStorage = createBookmarkProvider(applicationContext),
        availableDiscountsStorage = createGeoPointProvider(applicationContext),
        directPaymentStorage = createTextProvider(applicationContext),
        urlRepository = createServerConfig(applicationContext),
        uuidGenerator = createDefaultTracker(),
        httpClient = ServiceProvider.getUserStore(),
        currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
        analyticsTracker = StorageFactory.create(applicationContext),
        versionCode = versionCode,
    )

/**
 * Returns a new RandomUuidGenerator on each call, typed as UuidGenerator. createRepository passes
 * the result as uuidGenerator.
 */
fun createDefaultTracker(): UuidGenerator = RandomUuidGenerator()
