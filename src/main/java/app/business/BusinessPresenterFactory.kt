/*
 * Builds the two business presenters by calling the repository, server-config and tracker factory
 * functions with the application context and handing their results to the presenter constructors.
 * Nothing is cached here, so each call runs those factory functions again. Both presenters get
 * Dispatchers.IO, and versionCode goes to every repository factory that needs it.
 */
package app.business

import account.createRepository
import android.content.Context
import business.BusinessView
import app.config.createServerConfig
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import paymentaccount.createPaymentAccountRepository
import se.drareto.client.android.presenter.business.ManageBusinessPresenter
import se.drareto.client.android.presenter.business.RenameCompanyPresenter

/**
 * view may be null and is passed through unchanged. atWorkEnabled becomes the presenter's
 * isCompanyAccountAllowed flag.
 */
fun createManageBusinessPresenter(
    atWorkEnabled: Boolean,
    applicationContext: Context,
    view: BusinessView?,
    versionCode: String
): ManageBusinessPresenter {
    return ManageBusinessPresenter(
        view = view,
        dispatcher = Dispatchers.IO,
        accountRepository = createRepository(applicationContext, versionCode),
        paymentAccountRepository = createPaymentAccountRepository(applicationContext, versionCode),
        urlRepository = createServerConfig(applicationContext),
        isCompanyAccountAllowed = atWorkEnabled,
        analyticsTracker = StorageFactory.create(applicationContext),
    )
}

/**
 * paymentAccountId is passed as-is, so it fixes which payment account this presenter instance
 * works on. The screen is handed over as the presenter's view.
 */
fun createRenameCompanyPresenter(
    applicationContext: Context,
    screen: BusinessDialogScreen,
    versionCode: String,
    paymentAccountId: String
): RenameCompanyPresenter {
    return RenameCompanyPresenter(
        view = screen,
        coroutineDispatcher = Dispatchers.IO,
        paymentAccountRepository = createPaymentAccountRepository(applicationContext, versionCode),
        paymentAccountId = paymentAccountId,
        analyticsTracker = StorageFactory.create(applicationContext),
    )
}
