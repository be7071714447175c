package directpayment

import kotlinx.coroutines.Dispatchers
import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.di.ServiceProvider
import app.parkingzone2.ParkingRepositoryFactory
import app.storage.createActiveParkingExpireTodayStore
import app.storage.createActiveParkingItemsStore
import app.storage.createActiveParkingStore
import app.storage.createOnboardingStore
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
 * Builds the repository with every store and provider taken from the application context. The same
 * versionCode is passed both to the parking repository and to the payment repository itself.
 */
fun createPaymentRepository(
    applicationContext: Context,
    versionCode: String,
): PaymentRepository =

    DirectPaymentRepositoryImpl(
        coroutineContext = Dispatchers.IO,
        clock = createClock(),
        activeParkingStore = createActiveParkingStore(applicationContext),
        activeParkingStoreItemsData = createActiveParkingItemsStore(applicationContext),
        activeParkingStoreExpireToday = createActiveParkingExpireTodayStore(applicationContext),
        onboardingRepositoryStore = createOnboardingStore(applicationContext),
        accountProvider = createAccountProvider(applicationContext),
        receiptProvider = createReceiptProvider(applicationContext),
        paymentProvider = createPaymentProvider(applicationContext),
        vehicleProvider = createVehicleProvider(applicationContext),
        tokenProvider = createTokenProvider(applicationContext),
        parkingProvider = createParkingProvider(applicationContext),
        cardProvider = createCardProvider(applicationContext),
        bookmarkProvider = createBookmarkProvider(applicationContext),
        geoPointProvider = createGeoPointProvider(applicationContext),
        textProvider = createTextProvider(applicationContext),
        parkingRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
        userStore = ServiceProvider.getUserStore(),
        cccp = createCountryConfigurationProvider(applicationContext),
        storage = StorageFactory.create(applicationContext),
        versionCode = versionCode
    )
