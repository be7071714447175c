/*
 * Picks the fallback configuration from the device: detected country data, or the default locale
 * if none is found, selects the equal configured entry, else the default config.
 */
package app.countries

import android.content.Context

internal class AndroidDefaultCountryConfigurationProvider(
    private val applicationContext: Context,
) : DefaultCountryConfigurationProvider {

    override fun getConfiguration(): CountryConfiguration {
        val countryData = CountryDataDetector(applicationContext).detect()
            ?: CountrySettings.defaultLocale

        return CountrySettings.configs.firstOrNull { config ->
            config.country == countryData
        } ?: CountrySettings.defaultConfig
    }
}
