/*
 * Reads and writes the app's current theme mode.
 */
package app.theme

import app.theme2.ThemeMode

interface ThemeRepository {
    fun getTheme(): ThemeMode
    fun setTheme(theme: ThemeMode)
}
