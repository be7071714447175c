/*
 * Reports whether the context's current configuration is in night mode.
 */
package app.platform

import android.content.Context
import android.content.res.Configuration

fun isDarkTheme(context: Context): Boolean {
    // The mask keeps only the night bits of uiMode and drops the UI type bits, so the comparison
    // holds on any device type.
    val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return when (currentNightMode) {
        Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
    }
}
