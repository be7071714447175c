/*
 * Builds the verification repository for an application context. It runs on the main dispatcher
 * and uses debug settings created from that context and the given version code.
 */
package paymentmethod.verification

import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider

fun createPaymentVerificationRepository(
  applicationContext: Context,
  versionCode: String
): PaymentMethodVerificationRepository =
  PaymentMethodVerificationRepositoryImpl(
    Dispatchers.Main,
    createDebugSettings(applicationContext),
    createAccountProvider(applicationContext),
    ServiceProvider.getUserStore(),
    versionCode
  )
