/*
 * Maps the context's night mode to a ThemeMode. A null context, or any mode other than night yes,
 * gives Light.
 */
package app.platform

import android.content.Context
import android.content.res.Configuration

fun resolveTheme(context: Context?): ThemeMode {
    val nightMask = context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
    return if (nightMask == Configuration.UI_MODE_NIGHT_YES) ThemeMode.Dark else ThemeMode.Light
}
