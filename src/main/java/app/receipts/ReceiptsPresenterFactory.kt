/*
 * Builds a ReceiptsPresenter for the given view that runs its work on the IO dispatcher, with
 * account, payment-account and receipt repositories made from the application context and version
 * code, and with analytics storage from StorageFactory.
 */
package app.receipts

import account.createRepository
import android.content.Context
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import paymentaccount.createPaymentAccountRepository
import se.drareto.client.android.presenter.receipt.ReceiptsPresenter
import java.util.Calendar
import java.util.Locale

object ReceiptsPresenterFactory {
    /**
     * isZalveTix lists the receipts of the family account instead of the user's own.
     */
    fun createPresenter(
        applicationContext: Context,
        view: ReceiptsView,
        isZalveTix: Boolean,
        versionCode: String
    ) = ReceiptsPresenter(
        view = view,
        dispatcher = Dispatchers.IO,
        isZalveTix = isZalveTix,
        accountRepository = createRepository(applicationContext, versionCode),
        paymentAccountRepository = createPaymentAccountRepository(applicationContext, versionCode),
        receiptRepository = createReceiptRepository(applicationContext, versionCode),
        calendar = Calendar.getInstance(),
        locale = Locale.getDefault(),
        analyticsTracker = StorageFactory.create(applicationContext),
    )
}
