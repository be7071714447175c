package app.countries

import java.util.Locale
import java.util.TimeZone

internal class LocaleCountryDetector {

    /**
     * Tries to find the best match in the following order:
     *
     * 1. [CountryData] with the same country and time zone
     * 2. [CountryData] with the same country and raw offset
     * 3. [CountryData] with the same country and language
     * 4. [CountryData] with the same country
     * 5. [CountryData] with the same time zone and language
     * 6. [CountryData] with the same raw offset and language
     * 7. [CountryData] with the same time zone
     * 8. [CountryData] with the same language
     * 9. [CountryData] with the same raw offset
     */
    private fun findBestMatch(countryData: CountryData): CountryData? {
        // Each list keeps the order of CountrySettings.locales, so ties go to the earlier entry.
        val countries = CountrySettings.locales.filter {
            it.locale.country == countryData.country3
        }
        val languages = CountrySettings.locales.filter {
            it.locale.language == countryData.locale.language
        }
        val timezones = CountrySettings.locales.filter {
            TimeZoneMatcher.hasSameId(it.timeZone, countryData.timeZone)
        }
        val timezonesRaw = CountrySettings.locales.filter {
            TimeZoneMatcher.hasSameRawOffset(it.timeZone, countryData.timeZone)
        }
        // Country match outranks everything else; language alone outranks a raw-offset match.
        return countries.find {
            it in timezones
        } ?: countries.find {
            it in timezonesRaw
        } ?: countries.find {
            it in languages
        } ?: countries.firstOrNull() ?: timezones.find {
            it in languages
        } ?: timezonesRaw.find {
            it in languages
        } ?: timezones.firstOrNull() ?: languages.firstOrNull() ?: timezonesRaw.firstOrNull()
    }

    /**
     * Finds the known [CountryData] equal to the given one (same country, language and time zone).
     */
    private fun findExactMatch(countryData: CountryData) =
        CountrySettings.locales.find {
            // Needs the same country, language and time-zone ID, via CountryData.equals.
            it == countryData
        }

    fun detect(): CountryData? {
        // Reads the current default locale and time zone on each call, so changes are picked up.
        val currentCountryData = CountryData(
            locale = Locale.getDefault(),
            timeZone = TimeZone.getDefault()
        )
        return findExactMatch(currentCountryData) ?: findBestMatch(currentCountryData)
    }
}
