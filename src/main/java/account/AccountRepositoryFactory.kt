package account

import android.content.Context
import app.config.createServerConfig
import app.countries.createCountryConfigurationProvider
import app.di.createUserStore
import app.storage.createStoreA
import app.storage.createStoreB
import app.storage.createStoreC
import app.storage.createStoreF
import app.storage.createStoreH
import app.storage.createStoreK
import app.storage.createStoreL
import app.storage2.createStorage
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
 * Builds the repository with every store and provider bound to the application context;
 * versionCode goes to the parking, long-term parking and EV charging factories and to the
 * repository itself.
 */
fun createRepository(applicationContext: Context, versionCode: String): AccountRepository =
    AccountRepositoryImpl(
        Dispatchers.IO,
        createClock(),
        storeK = createStoreK(applicationContext),
        storeF = createStoreF(applicationContext),
        storeL = createStoreL(applicationContext),
        storeH = createStoreH(applicationContext),
        storeB = createStoreB(applicationContext),
        storeC = createStoreC(applicationContext),
        storeA = createStoreA(applicationContext),
        provider = createAccountProvider(applicationContext),
        createCampaignProvider(applicationContext),
        createTokenProvider(applicationContext),
        createSessionProvider(applicationContext),
        ParkingRepositoryFactory.create(applicationContext, versionCode),
        SylaTroActionsFactory.create(applicationContext, versionCode),
        EvChargeRepositoryFactory.create(applicationContext, versionCode),
        createPaymentProvider(applicationContext),
        createVehicleProvider(applicationContext),
        createReceiptProvider(applicationContext),
        createParkingProvider(applicationContext),
        createBookmarkProvider(applicationContext),
        createGeoPointProvider(applicationContext),
        createTextProvider(applicationContext),
        createServerConfig(applicationContext),
        tracker = createDefaultTracker(),
        userStore = createUserStore(),
        countryConfigurationProvider = createCountryConfigurationProvider(applicationContext),
        storage2 = createStorage(applicationContext),
        versionCode = versionCode,
    )

/**
 * The tracker is a UUID generator, and each call returns a new random-based instance.
 */
fun createDefaultTracker(): UuidGenerator = RandomUuidGenerator()
