/*
 * Contract for the theme picker: it gets every option and the one currently selected.
 */
package themesettings

import app.theme2.ThemeMode
import errors.BaseScreen

/**
 * Screen for picking the app theme.
 */
interface ThemeView : BaseScreen {
    fun showThemeOptions(settings: List<ThemeMode>, selectedSetting: ThemeMode)
    fun onThemeViewReady()
}
