/*
 * Keeps each UserPreferences value as a string in a KeyValueStore under a fixed key, reading and
 * writing straight through on every access with no caching in between.
 */
package app.preferences

import settings.store.KeyValueStore

class PreferencesUserPreferences(private val preferences: KeyValueStore) : UserPreferences {

    override var key: String?
        get() = preferences.getString2(KEY_KEY)
        set(value) = preferences.putString2(KEY_KEY, value)

    override var iv: String?
        get() = preferences.getString2(IV_KEY)
        set(value) = preferences.putString2(IV_KEY, value)

    override fun getCountryCode(): String? = preferences.getString2(COUNTRY_CODE_KEY)

    override fun setCountryCode(countryCode: String) = preferences.putString2(COUNTRY_CODE_KEY, countryCode)

    override fun getSavedUsername(): String? = preferences.getString2(USERNAME_KEY)

    /**
     * Clears only the saved username; the key, IV and country code stay stored.
     */
    override fun clearUser() = preferences.putString2(USERNAME_KEY, null)

    /**
     * The key and IV only serve the stored password, which logout deletes.
     */
    override fun clearAccount() {
        key = null
        iv = null
    }

    /**
     * Renaming any of these keys leaves values saved under the old name unread.
     */
    companion object {
        private const val KEY_KEY = "drareto_user_key"
        private const val IV_KEY = "drareto_user_iv"
        private const val COUNTRY_CODE_KEY = "drareto_user_country_code"
        private const val USERNAME_KEY = "drareto_user_username"
    }
}
