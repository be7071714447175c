/*
 * Builds a payment-account switching presenter, wiring the given screen to account and payment
 * account repositories and a settings store, all created from the application context.
 */
package payment.switching

import account.createRepository
import android.content.Context
import app.storage.createSettingsStore
import kotlinx.coroutines.Dispatchers
import paymentaccount.createPaymentAccountRepository
import se.drareto.client.android.presenter.paymentaccount.SwitchPaymentAccountPresenter

object SwitchPaymentAccountFactory {
    /**
     * Passes the same version code to both repositories and always hands the presenter
     * Dispatchers.IO as its dispatcher.
     */
    fun createPresenter(
        applicationContext: Context,
        screen: SwitchPaymentAccountView,
        showAddPaymentAccount: Boolean,
        versionCode: String,
    ): SwitchPaymentAccountPresenter =
        SwitchPaymentAccountPresenter(
            view = screen,
            dispatcher = Dispatchers.IO,
            showAddAccount = showAddPaymentAccount,
            accountRepository = createRepository(
                applicationContext,
                versionCode,
            ),
            paymentAccountRepository = createPaymentAccountRepository(
                applicationContext,
                versionCode,
            ),
            parkingPreferences = createSettingsStore(applicationContext),
        )
}
