package customerservice

import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.di.ServiceProvider
import app.storage.createDebugSettings
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider

/**
 * Network and storage work runs on Dispatchers.IO; the HTTP client is the shared
 * ServiceProvider.getUserStore() rather than one per action.
 */
fun createCustomerServiceContactInformationAction(applicationContext: Context, versionCode: String): CustomerServiceContactInformationAction =
    CustomerServiceContactInformationActionImpl(
        coroutineDispatcher = Dispatchers.IO,
        userStorage = createAccountProvider(applicationContext),
        debugPreferences = createDebugSettings(applicationContext),
        httpClient = ServiceProvider.getUserStore(),
        currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
        versionCode = versionCode
    )
