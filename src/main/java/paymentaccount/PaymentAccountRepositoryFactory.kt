package paymentaccount

import android.content.Context
import app.di.ServiceProvider
import preferences.createDebugPreferences
import preferences.createParkingPreferences
import provider.createAccountProvider
import provider.createTokenProvider
import S4.a0_2

/**
 * Builds the repository with storages and preferences from the application context; versionCode is
 * passed through unchanged to every action that talks to the server.
 */
fun createPaymentAccountRepository(
    applicationContext: Context,
    versionCode: String
): PaymentAccountRepository {
    // a0_2.b() supplies the dispatcher shared by all network actions.
    return PaymentAccountRepositoryImpl(
        coroutineDispatcher = a0_2.b(),
        parkingPreferences = createParkingPreferences(applicationContext),
        debugPreferences = createDebugPreferences(applicationContext),
        userStorage = createAccountProvider(applicationContext),
        paymentAccountStorage = createTokenProvider(applicationContext),
        httpClient = ServiceProvider.getUserStore(),
        versionCode = versionCode
    )
}
