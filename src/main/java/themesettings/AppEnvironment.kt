/*
 * A single call hands the chosen ThemeMode to the running app.
 */
package themesettings

import app.theme2.ThemeMode

/**
 * Applies a theme choice to the running app.
 */
interface AppEnvironment {
    fun applyTheme(setting: ThemeMode)
}
