/*
 * Pairs a locale with a time zone and defines equality over country, language and time zone id.
 * This lets detected device data be matched against the configured entries.
 */
package app.countries

import java.util.Locale
import java.util.TimeZone

class CountryData(
    val locale: Locale,
    val timeZone: TimeZone
) {

    val country3: String
        get() = locale.country

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as CountryData
        if (locale.country != other.locale.country) return false
        if (locale.language != other.locale.language) return false
        if (!TimeZoneMatcher.hasSameId(timeZone, other.timeZone)) return false
        return true
    }

    override fun hashCode(): Int {
        // Leaves out the time zone, so entries that differ only in zone share a hash. Equal
        // objects still hash equally.
        return locale.country.hashCode() * locale.language.hashCode()
    }

    override fun toString(): String {
        return "CountryData(locale=$locale, timeZone=$timeZone)"
    }
}
