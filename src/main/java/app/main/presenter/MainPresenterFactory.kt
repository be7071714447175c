/*
 * Builds a MainPresenter with an account-backed login check and a theme repository from the
 * context. It runs the check on the IO dispatcher.
 */
package app.main.presenter

import account.IsLoggedInAction
import android.content.Context
import app.storage.createThemeRepository
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider
import themesettings.AppEnvironment

object MainPresenterFactory {
    /**
     * The launcher only reads local data, so the version code that server calls carry is not
     * needed here.
     */
    fun create(context: Context, view: MainView, appEnvironment: AppEnvironment, versionCode: String): MainPresenter =
        MainPresenter(
            view,
            IsLoggedInAction(createAccountProvider(context)),
            createThemeRepository(context),
            appEnvironment,
            Dispatchers.IO
        )
}
