package app.main.presenter

import account.createRepository
import android.content.Context
import app.storage.createStoreJ
import kotlinx.coroutines.Dispatchers
import themesettings.AppEnvironment

object MainPresenterFactory {
    fun create(context: Context, view: MainView, appEnvironment: AppEnvironment, versionCode: String): MainPresenter =
        MainPresenter(
            view,
            createRepository(context, versionCode),
            createStoreJ(context),
            appEnvironment,
            Dispatchers.IO
        )
}
