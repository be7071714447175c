package app.signup

import app.countries.getDisplayCountryName

/**
 * Country choice for an address; priority defaults to 10 where no value is given.
 */
data class AddressCountry(
    val countryCode: String,
    val flagEmoji: String,
    val phonePrefix: String,
    val priority: Int = 10
) {
    /**
     * Computed on every read, not stored.
     */
    val countryName: String
        get() = getDisplayCountryName(countryCode)
}
