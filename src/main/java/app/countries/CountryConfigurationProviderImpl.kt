/*
 * Resolves a configuration from three sources in order: the user's country code, the code stored
 * in preferences, then the device-based default provider.
 */
package app.countries

import app.preferences.UserPreferences
import app.user.User

internal class CountryConfigurationProviderImpl(
    private val defaultCountryConfiguration: DefaultCountryConfigurationProvider,
    private val userPreferences: UserPreferences,
) : CountryConfigurationProvider {

    private fun findByCountryCode(countryCode: String?) =
        if (countryCode != null) CountryConfiguration.findByCountryCode(countryCode) else null

    private fun getDefault() =
        defaultCountryConfiguration.getConfiguration()

    /**
     * The user's country code; a null user skips this source.
     */
    private fun fromRequest(user: User?) = user?.countryCode.let(this::findByCountryCode)

    private fun fromUserPreferences() = userPreferences.getCountryCode().let(this::findByCountryCode)

    /**
     * A source is tried only when the one before it returned null. Because the lookup falls back
     * to the default config, any non-null user code ends the search here, so preferences are read
     * only when the user or its code is null.
     */
    override fun getConfiguration(user: User?): CountryConfiguration {
        val request = fromRequest(user)
        return request ?: run {
            val preferences = fromUserPreferences()
            preferences ?: run {
                getDefault()
            }
        }
    }
}
