package cyrato

import kotlinx.coroutines.Dispatchers
import account.createDefaultTracker
import android.content.Context
import app.di.ServiceProvider
import directpayment.createPaymentRepository
import evcharging2.EvChargeRepositoryFactory
import parkingzones.ParkingRepositoryFactory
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
import storage.createEvChargeSessionStore
import storage.createParkingFeeStore
import storage.createShortTermParkingStore
import time.createClock
import time.ElapsedMinutes

object ParkingRepositoryFactory {
    /**
     * Builds a repository with its own stores, providers and sub-repositories on each call, all bound
     * to the given application context.
     */
    public fun create(applicationContext: Context, versionCode: String): CyraToRepository {
        // This clock is passed to the repository directly; ElapsedMinutes below gets a separate clock
        // from a second createClock call.
        val clock = createClock()
        val cyraToStore = createShortTermParkingStore(applicationContext)
        val parkingFeeStore = createParkingFeeStore(applicationContext)
        val priraVanStore = createEvChargeSessionStore(applicationContext)
        val elapsedMinutes = ElapsedMinutes(createClock())
        val accountProvider = createAccountProvider(applicationContext)
        val paymentProvider = createPaymentProvider(applicationContext)
        val vehicleProvider = createVehicleProvider(applicationContext)
        val campaignProvider = createCampaignProvider(applicationContext)
        val tokenProvider = createTokenProvider(applicationContext)
        val parkingProvider = createParkingProvider(applicationContext)
        val cardProvider = createCardProvider(applicationContext)
        val tripProvider = createTripProvider(applicationContext)
        val bookmarkProvider = createBookmarkProvider(applicationContext)
        val geoPointProvider = createGeoPointProvider(applicationContext)
        // create and create2 are the zone and EV charge repositories; each also receives versionCode,
        // which the parking repository receives as its final argument.
        val create = ParkingRepositoryFactory.create(applicationContext, versionCode)
        val create2 = EvChargeRepositoryFactory.create(applicationContext, versionCode)
        val createPaymentRepository = createPaymentRepository(applicationContext, versionCode)
        val createDefaultTracker = createDefaultTracker()
        // Arguments are positional and several share types, so this order must match the
        // CyraToRepositoryImpl constructor exactly.
        return CyraToRepositoryImpl(Dispatchers.IO, clock, cyraToStore, parkingFeeStore, priraVanStore, elapsedMinutes, accountProvider, paymentProvider, vehicleProvider, campaignProvider, tokenProvider, parkingProvider, cardProvider, tripProvider, bookmarkProvider, geoPointProvider, create, create2, createPaymentRepository, createDefaultTracker, ServiceProvider.getUserStore(), StorageFactory.create(applicationContext), versionCode)
    }
}
