/*
 * Factory functions that wire the country providers from an application context. The main provider
 * combines stored user preferences with the device-detected default provider.
 */
package app.countries

import android.content.Context
import app.storage.createUserPreferences

fun createCountryConfigurationProvider(
    applicationContext: Context,
): CountryConfigurationProvider =
    CountryConfigurationProviderImpl(
        defaultCountryConfiguration = createDefaultCountryConfigurationProvider(
            applicationContext
        ),
        userPreferences = createUserPreferences(applicationContext)
    )

/**
 * The returned provider builds a new detector on every getConfiguration call, so the SIM, network
 * and locale are read again each time.
 */
fun createDefaultCountryConfigurationProvider(
    applicationContext: Context
): DefaultCountryConfigurationProvider =
    AndroidDefaultCountryConfigurationProvider(
        applicationContext = applicationContext
    )
