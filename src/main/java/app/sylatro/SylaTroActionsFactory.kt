package app.sylatro

import android.content.Context
import app.di.ServiceProvider
import app.parkingzone2.ParkingRepositoryFactory
import app.storage.createSylaTroStorage
import app.storage.createSylaTroTrackingStorage
import app.storage.createTrackedPriraVanStorage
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
import tracking.createDefaultTracker

/**
 * Builds the repository with storage, providers and trackers all bound to the application context.
 */
object SylaTroActionsFactory {
    /**
     * versionCode is passed on to the parking and payment repositories and to the repository
     * itself, so all three share one value.
     */
    fun create(applicationContext: Context, versionCode: String): SylaTroRepository =
        SylaTroRepositoryImpl(
            dispatcher = Dispatchers.IO,
            clock = createClock(),
            sylaTroStorage = createSylaTroStorage(applicationContext),
            sylaTroTrackingStorage = createSylaTroTrackingStorage(applicationContext),
            trackedPriraVanStorage = createTrackedPriraVanStorage(applicationContext),
            accountProvider = createAccountProvider(applicationContext),
            receiptProvider = createReceiptProvider(applicationContext),
            campaignProvider = createCampaignProvider(applicationContext),
            tokenProvider = createTokenProvider(applicationContext),
            parkingProvider = createParkingProvider(applicationContext),
            tripProvider = createTripProvider(applicationContext),
            bookmarkProvider = createBookmarkProvider(applicationContext),
            geoPointProvider = createGeoPointProvider(applicationContext),
            parkingRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
            paymentRepository = createPaymentRepository(applicationContext, versionCode),
            accountTracker = createDefaultTracker(),
            userStore = ServiceProvider.getUserStore(),
            versionCode = versionCode,
        )
}
