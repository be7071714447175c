/*
 * Stores the chosen theme mode in a key-value store as an integer code. Reads decode the code back
 * to a mode, and writes encode a mode to its code.
 */
package app.theme

import app.theme2.ThemeMode
import settings.store.KeyValueStore

internal class PreferencesThemeRepository constructor(
    private val preferences: KeyValueStore,
) : ThemeRepository {

    companion object {
        /**
         * Every read and write uses this one key, so changing it drops any previously saved theme.
         */
        private const val PREFERENCES_KEY = "drareto_theme"
    }

    override fun getTheme(): ThemeMode {
        // The default 1 is read when no value has been stored, so first launch decodes to Light.
        return fromPreferenceValue(preferences.getInt(PREFERENCES_KEY, 1))
    }

    override fun setTheme(theme: ThemeMode) {
        preferences.putInt(PREFERENCES_KEY, toPreferenceValue(theme))
    }

    /**
     * These codes must match those in fromPreferenceValue, or a saved theme will decode to a
     * different mode.
     */
    private fun toPreferenceValue(setting: ThemeMode): Int = when (setting) {
        ThemeMode.Light -> 1
        ThemeMode.Dark -> 2
        ThemeMode.FollowSystem -> 3
    }

    // Unknown stored values fall back to the light theme.
    private fun fromPreferenceValue(value: Int): ThemeMode = when (value) {
        1 -> ThemeMode.Light
        2 -> ThemeMode.Dark
        3 -> ThemeMode.FollowSystem
        else -> ThemeMode.Light
    }

}
