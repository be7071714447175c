/*
 * Builds a SelectThemePresenter from the given screen and environment, plus a theme repository and
 * a storage that are both created from the application context on every call.
 */
package app.settings.theme2

import android.content.Context
import app.storage.createThemeRepository
import app.storage2.StorageFactory
import themesettings.AppEnvironment
import themesettings.ThemeView
import se.drareto.client.android.presenter.settings.theme.SelectThemePresenter

fun createPresenter(
    applicationContext: Context, screen: ThemeView,
    themeConfigurator: AppEnvironment
): SelectThemePresenter {
    return SelectThemePresenter(
        screen,
        createThemeRepository(applicationContext),
        themeConfigurator,
        StorageFactory.create(applicationContext)
    )
}
