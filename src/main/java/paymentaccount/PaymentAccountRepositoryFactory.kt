/*
 * Builds the production PaymentAccountRepository from the application context, creating the
 * settings, debug and storage dependencies and handing them to PaymentAccountRepositoryImpl.
 */
package paymentaccount

import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import app.storage.createSettingsStore
import provider.createAccountProvider
import provider.createTokenProvider
import kotlinx.coroutines.Dispatchers

/**
 * versionCode is stored unchanged and later handed to each action the repository builds with the
 * HTTP client (rename, add, refresh and close).
 */
fun createPaymentAccountRepository(
    applicationContext: Context,
    versionCode: String
): PaymentAccountRepository {
    // Dispatchers.IO supplies the dispatcher shared by all network actions.
    return PaymentAccountRepositoryImpl(
        coroutineDispatcher = Dispatchers.IO,
        parkingPreferences = createSettingsStore(applicationContext),
        debugPreferences = createDebugSettings(applicationContext),
        userStorage = createAccountProvider(applicationContext),
        paymentAccountStorage = createTokenProvider(applicationContext),
        httpClient = ServiceProvider.getUserStore(),
        versionCode = versionCode
    )
}
