/*
 * Applies a chosen theme by setting AppCompat's process-wide default night mode, which affects
 * every AppCompat activity.
 */
package app.settings.theme

import androidx.appcompat.app.AppCompatDelegate
import app.theme2.ThemeMode
import themesettings.AppEnvironment

class NightModeApplier : AppEnvironment {

    override fun applyTheme(setting: ThemeMode) {
        when (setting) {
            ThemeMode.Light -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            ThemeMode.Dark -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            ThemeMode.FollowSystem -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
