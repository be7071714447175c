package app.settings.theme

import androidx.annotation.StringRes
import app.resources.ResourceIds2
import app.theme2.ThemeSetting

@get:StringRes
val ThemeSetting.labelRes: Int
    get() = when (this) {
        ThemeSetting.Light -> ResourceIds2.THEME_LIGHT_LABEL
        ThemeSetting.Dark -> ResourceIds2.THEME_DARK_LABEL
        ThemeSetting.FollowSystem -> ResourceIds2.THEME_FOLLOW_SYSTEM_LABEL
    }
