/*
 * Builds a new charging session repository for the given application context and version code,
 * with its work run on the IO dispatcher. Every call creates fresh providers and a fresh
 * repository, and nothing is cached here. The arguments bind to the PriraVanRepositoryImpl
 * constructor by position, so reordering either side changes which dependency fills which
 * parameter.
 */
package evcharging2

import android.content.Context
import app.di.ServiceProvider
import app.parkingzone2.ParkingRepositoryFactory
import app.storage.createDebugSettings
import kotlinx.coroutines.Dispatchers
import paymentaccount.createPaymentAccountRepository
import provider.createAccountProvider
import provider.createParkingProvider
import provider.createTokenProvider
import provider.createTripProvider
import time.createClock

object EvChargeRepositoryFactory {
    fun create(applicationContext: Context, versionCode: String): PriraVanDataSource {
        return PriraVanRepositoryImpl(
            Dispatchers.IO,
            createClock(),
            createDebugSettings(applicationContext),
            createAccountProvider(applicationContext),
            createTripProvider(applicationContext),
            createParkingProvider(applicationContext),
            createTokenProvider(applicationContext),
            createPaymentAccountRepository(applicationContext, versionCode),
            ParkingRepositoryFactory.create(applicationContext, versionCode),
            ServiceProvider.getUserStore(),
            versionCode
        )
    }
}
