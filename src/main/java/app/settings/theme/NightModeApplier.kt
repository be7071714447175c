package app.settings.theme

import androidx.appcompat.app.AppCompatDelegate
import app.theme2.ThemeSetting
import themesettings.AppEnvironment

class NightModeApplier : AppEnvironment {

    override fun applyTheme(setting: ThemeSetting) {
        // Each setting maps to one AppCompat night mode, which applies process-wide.
        when (setting) {
            ThemeSetting.Light -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            ThemeSetting.Dark -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            // Follow-system lets the device setting decide between light and dark.
            ThemeSetting.FollowSystem -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
