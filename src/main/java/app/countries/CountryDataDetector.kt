package app.countries

import android.content.Context

internal class CountryDataDetector(private val context: Context) {

    // The SIM/network country takes precedence over the device locale.
    fun detect(): CountryData? {
        // Both detectors always run, even when the SIM lookup succeeds; only the SIM result is
        // preferred.
        val countryFromSim = SimCountryDetector(context).detect()
        val countryFromLocale = LocaleCountryDetector().detect()
        return countryFromSim ?: countryFromLocale
    }
}
