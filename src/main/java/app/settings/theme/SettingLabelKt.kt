/*
 * Maps each ThemeMode to the label string resource that SelectThemeFragment uses as radio-button
 * text.
 */
package app.settings.theme

import androidx.annotation.StringRes
import app.resources.ResourceIds2
import app.theme2.ThemeMode

@get:StringRes
val ThemeMode.labelRes: Int
    get() = when (this) {
        ThemeMode.Light -> ResourceIds2.THEME_LIGHT_LABEL
        ThemeMode.Dark -> ResourceIds2.THEME_DARK_LABEL
        ThemeMode.FollowSystem -> ResourceIds2.THEME_FOLLOW_SYSTEM_LABEL
    }
