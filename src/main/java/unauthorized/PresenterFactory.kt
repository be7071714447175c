/*
 * Builds an UnauthorizedPresenter from an application context, its view and a version string, so
 * callers need not know its dependencies. The account repository and the analytics tracker are
 * both made from that context.
 */
package unauthorized

import account.createRepository
import android.content.Context
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.unauth.UnauthorizedPresenter

object PresenterFactory {
    /**
     * Repository work runs on Dispatchers.IO; the version code goes to the account repository.
     */
    fun create(applicationContext: Context, view: UnauthorizedView, versionCode: String): UnauthorizedPresenter =
        UnauthorizedPresenter(
            view = view,
            coroutineDispatcher = Dispatchers.IO,
            accountRepository = createRepository(applicationContext, versionCode),
            analyticsTracker = StorageFactory.create(applicationContext),
        )
}
