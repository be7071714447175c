/*
 * Implemented over a KeyValueStore by PreferencesUserPreferences; every value is a nullable
 * string, and only the country setter refuses null.
 */
package app.preferences

/**
 * Per-install user settings: the chosen country and the AES key and IV that PasswordCipher keeps
 * for the stored password.
 */
interface UserPreferences {
    var key: String?
    var iv: String?
    fun getCountryCode(): String?
    fun setCountryCode(countryCode: String)
    fun getSavedUsername(): String?
    fun clearUser()
    fun clearAccount()
}
