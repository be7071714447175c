/*
 * Builds the PaymentRepository by constructing DirectPaymentRepositoryImpl with an IO dispatcher,
 * a clock, and stores and providers that each come from the application context. The version code
 * goes both to the zone repository factory and to the implementation itself.
 */
package directpayment

import kotlinx.coroutines.Dispatchers
import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.di.ServiceProvider
import app.parkingzone2.ParkingRepositoryFactory
import app.storage.createDebugSettings
import app.storage.createLatestVehicleStore
import app.storage.createPaymentMethodStorage
import app.storage.createSettingsStore
import app.storage2.StorageFactory
import provider.createAccountProvider
import provider.createBookmarkProvider
import provider.createCardProvider
import provider.createGeoPointProvider
import provider.createParkingProvider
import provider.createPaymentProvider
import provider.createReceiptProvider
import provider.createTextProvider
import provider.createTokenProvider
import provider.createVehicleProvider
import time.createClock

/**
 * Every call runs all the factories again, so callers should keep the returned repository rather
 * than call this each time they need one. The arguments are passed by name, so their order need
 * not match the constructor. The dispatcher, clock and httpClient are the only values not built
 * from the context; httpClient comes from ServiceProvider.getUserStore().
 */
fun createPaymentRepository(
    applicationContext: Context,
    versionCode: String,
): PaymentRepository =

    DirectPaymentRepositoryImpl(
        coroutineDispatcher = Dispatchers.IO,
        clock = createClock(),
        parkingPreferences = createSettingsStore(applicationContext),
        vehiclePreferences = createLatestVehicleStore(applicationContext),
        directPaymentPreferences = createPaymentMethodStorage(applicationContext),
        debugPreferences = createDebugSettings(applicationContext),
        userStorage = createAccountProvider(applicationContext),
        sylaTroStorage = createReceiptProvider(applicationContext),
        cyraToStorage = createPaymentProvider(applicationContext),
        parkingFeeStorage = createVehicleProvider(applicationContext),
        paymentAccountStorage = createTokenProvider(applicationContext),
        parkingZoneStorage = createParkingProvider(applicationContext),
        parkingZoneMessageStorage = createCardProvider(applicationContext),
        discountApplicationsStorage = createBookmarkProvider(applicationContext),
        availableDiscountsStorage = createGeoPointProvider(applicationContext),
        directPaymentMethodStorage = createTextProvider(applicationContext),
        zoneRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
        httpClient = ServiceProvider.getUserStore(),
        currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
        analyticsTracker = StorageFactory.create(applicationContext),
        versionCode = versionCode
    )
