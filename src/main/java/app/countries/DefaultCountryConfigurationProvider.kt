package app.countries

/**
 * Fallback used when neither the user nor preferences give a country.
 */
interface DefaultCountryConfigurationProvider {

    /**
     * Returns the [CountryConfiguration] to use when no user-specific country is known.
     */
    fun getConfiguration(): CountryConfiguration
}
