/*
 * Implements KeyValueStore on Android SharedPreferences. putString2 and getString2 use the private
 * file named drareto_prefs, while every other method uses the default preferences. A string
 * written with putString2 therefore cannot be read back with getStringOrDefault, and the reverse
 * holds too. Writes use apply, which updates the in-memory values at once and saves them to disk
 * in the background.
 */
package settings.prefs

import android.content.Context
import android.preference.PreferenceManager
import settings.store.KeyValueStore

/**
 * Each call fetches the preferences from this context afresh instead of keeping an instance in a
 * field.
 */
class PreferenceStore constructor(private val applicationContext: Context) : KeyValueStore {

    // These two use the named preferences file instead of the default preferences.
    override fun putString2(key: String, value: String?) =
        applicationContext.getSharedPreferences("drareto_prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply()

    /**
     * Returns null when the key was never written to the named file.
     */
    override fun getString2(key: String): String? =
        applicationContext.getSharedPreferences("drareto_prefs", Context.MODE_PRIVATE).getString(key, null)

    /**
     * Stores the value in the default preferences, the same file getStringOrDefault reads.
     */
    override fun putSecureString(key: String, value: String) =
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putString(key, value).apply()

    /**
     * getString can yield null through its platform type, so the elvis falls back to defaultValue
     * to keep the return non-null.
     */
    override fun getStringOrDefault(key: String, defaultValue: String): String =
        PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(key, defaultValue) ?: defaultValue

    override fun putLong2(key: String, value: Long) =
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putLong(key, value).apply()

    /**
     * Reading a key stored as another type throws ClassCastException, as with each typed getter
     * here.
     */
    override fun getLong2(key: String, default: Long): Long =
        PreferenceManager.getDefaultSharedPreferences(applicationContext).getLong(key, default)

    override fun putBoolean2(key: String, value: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean(key, value).apply()

    override fun getBoolean2(key: String, default: Boolean): Boolean =
        PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean(key, default)

    override fun putInt2(key: String, value: Int) =
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putInt(key, value).apply()

    override fun getInt2(key: String, default: Int): Int =
        PreferenceManager.getDefaultSharedPreferences(applicationContext).getInt(key, default)

    companion object
}
