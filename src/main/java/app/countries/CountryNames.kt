/*
 * Returns a country's display name in the device's default language.
 */
package app.countries

import java.util.Locale

fun getDisplayCountryName(countryCode: String): String {
    val locale = Locale(Locale.getDefault().language, countryCode)
    return locale.getDisplayCountry()
}
