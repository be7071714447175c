/*
 * Analytics event sign_up_unsupported_country that reports the given countryCode under the params
 * key country_code.
 */
package app.events2

data class SignUpUnsupportedCountrySelected(val countryCode: String) : AnalyticsEvent(
    name = "sign_up_unsupported_country",
    params = mapOf(
        "country_code" to countryCode,
    )
)
