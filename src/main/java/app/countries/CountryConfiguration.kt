/*
 * Bundles the settings that vary by country: identification method, bounds, flag, phone prefix,
 * string resource ids for legal and guide texts, fees and feature switches. A companion lookup
 * finds a configuration by country code.
 */
package app.countries

import androidx.annotation.StringRes
import app.signup.AddressCountry
import app.signup.IdentificationMethod
import app.signup.InputSuggestions

data class CountryConfiguration(
    val country: CountryData,
    val countryRegistrationConfiguration: IdentificationMethod,
    val countryBounds: CountryBounds,
    val alwaysShowVat: Boolean,
    val flagEmoji: String,
    val phonePrefix: String,
    @StringRes val eulaLinkResId: Int,
    @StringRes val privacyPolicyLinkResId: Int,
    @StringRes val legalNoticeLinkResId: Int?,
    @StringRes val businessLinkResId: Int?,
    @StringRes val plusLinkResId: Int,
    @StringRes val guidePaymentTextResId: Int,
    @StringRes val guideBusinessTextResId: Int,
    @StringRes val guidePlusTextResId: Int,
    @StringRes val companyNameCopyrightResId: Int,
    val countriesToShowPaperInvoiceChoiceFor: List<AddressCountry>,
    val registrationSuggestions: InputSuggestions?,
    val registrationCountries: List<AddressCountry>?,
    val plusFee: String,
    val invoiceFee: String,
    val isNewsletterEnabled: Boolean,
    val isVehicleInformationSupported: Boolean,
    val isCreateSolteTraPhaseOneEnabled: Boolean,
    val isCreateSolteTraPhaseTwoEnabled: Boolean,

    ) {

    /**
     * Computed on each read from the locale's country code, so the name follows the device's
     * current language.
     */
    val countryName: String
        get() = getDisplayCountryName(country.country3)

    companion object {
        // Compares the code exactly and case-sensitively with each configured locale's country. An
        // unknown code gives the default config, so the result is never null.
        fun findByCountryCode(countryCode: String) =
            CountrySettings.configs.firstOrNull { it.country.locale.country == countryCode }
                ?: CountrySettings.defaultConfig
    }
}
