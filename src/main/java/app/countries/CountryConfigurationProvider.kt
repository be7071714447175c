/*
 * Declares a lookup of the country configuration for an optional user.
 */
package app.countries

import app.user.User

interface CountryConfigurationProvider {

    fun getConfiguration(context: User?): CountryConfiguration
}
