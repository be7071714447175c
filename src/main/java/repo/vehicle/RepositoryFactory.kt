/*
 * Builds the vehicle repository from application-context components.
 */
package repo.vehicle

import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import app.storage.createLatestVehicleStore
import provider.createAccountProvider
import provider.createCampaignProvider
import kotlinx.coroutines.Dispatchers

/**
 * Passes Dispatchers.IO as the repository's dispatcher. The user store comes from ServiceProvider
 * rather than from the context, and versionCode is forwarded unchanged.
 */
fun createRepository(applicationContext: Context, versionCode: String): VehicleRepository =
        VehicleRepositoryImpl(
                Dispatchers.IO,
                createLatestVehicleStore(applicationContext),
                createDebugSettings(applicationContext),
                createAccountProvider(applicationContext),
                createCampaignProvider(applicationContext),
                ServiceProvider.getUserStore(),
                versionCode
        )
