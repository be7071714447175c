/*
 * Maps the SIM country, or failing that the network country, to a configured CountryData by
 * comparing ISO codes case-insensitively with each entry's country.
 */
package app.countries

import android.content.Context
import android.telephony.TelephonyManager

internal class SimCountryDetector(private val context: Context) {

    private fun findByNetworkCountry(telephonyManager: TelephonyManager): CountryData? {
        val countryIso = telephonyManager.networkCountryIso
        // A null or empty ISO code yields null, so detection moves on to the next source.
        // Otherwise the first configured entry with that country wins, whatever its language or
        // time zone.
        return if (countryIso != null && countryIso.isNotEmpty()) {
            CountrySettings.locales.find {
                it.country3.equals(countryIso, ignoreCase = true)
            }
        } else {
            null
        }
    }

    private fun findBySimCountry(telephonyManager: TelephonyManager): CountryData? {
        val countryIso = telephonyManager.simCountryIso
        return if (countryIso != null && countryIso.isNotEmpty()) {
            CountrySettings.locales.find {
                it.country3.equals(countryIso, true)
            }
        } else {
            null
        }
    }

    fun detect(): CountryData? {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return findBySimCountry(telephonyManager)
            ?: findByNetworkCountry(telephonyManager)
    }
}
