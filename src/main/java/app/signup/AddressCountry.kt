package app.signup

import app.countries.getDisplayCountryName

/**
 * Data class representing a country with its ISO code, emoji flag, phone prefix, and priority.
 * [countryCode] is the ISO 3166-1 alpha-2 code (e.g. "US").
 * [flagEmoji] is the emoji representation of the country's flag (e.g. "🇺🇸").
 * [phonePrefix] is the international dialing prefix (e.g. "+1").
 * [priority] is 0 by default and set to 1 for a prioritized country.
 */
data class AddressCountry(
    val countryCode: String,
    val flagEmoji: String,
    val phonePrefix: String,
    val priority: Int = 0
) {
    /**
     * Computed on every read, not stored.
     */
    val countryName: String
        get() = getDisplayCountryName(countryCode)
}
