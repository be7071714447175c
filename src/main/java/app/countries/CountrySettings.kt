/*
 * Defines the app's per-country settings for Sweden, Germany and Austria. Each country pairs a
 * CountryData (a Locale and a TimeZone) with a CountryConfiguration that holds its identification
 * method, map bounds, display flags, phone prefix, link and text resources, registration
 * suggestions and fee strings. Each CountryData instance is built once and reused both inside its
 * configuration and in the public locales array. The public arrays and defaults are built from the
 * private values declared above them.
 */
package app.countries

import app.location2.LatLng
import app.signup.CityNames
import app.signup.EmailDomainSuggestions
import app.signup.FirstNameSuggestions
import app.signup.IdentificationMethod
import app.signup.InputSuggestions
import app.signup.LastNameSuggestions
import java.util.Locale
import java.util.TimeZone

object CountrySettings {

    /**
     * Swedish language in region SE on Stockholm time; the same instance is exposed as
     * defaultLocale and as locales[0].
     */
    private val swedenLocale = CountryData(
        Locale("sv", "SE"),
        TimeZone.getTimeZone("Europe/Stockholm")
    )

    /**
     * The three trailing unnamed arguments bind by position after isNewsletterEnabled, so reordering the
     * constructor's parameters silently changes their meaning.
     */
    private val swedenConfig = CountryConfiguration(
        swedenLocale,
        IdentificationMethod.BankID,
        CountryBounds(
            LatLng(55.3617373725, 11.0273686052),
            LatLng(69.1062472602, 23.9033785336)
        ),
        alwaysShowVat = false,
        flagEmoji = "🇸🇪",
        phonePrefix = "+46",
        eulaLinkResId = CountryDefaults.eulaWebsiteUrlSweden,
        privacyPolicyLinkResId = CountryDefaults.privacyTermsWebsiteUrlSweden,
        legalNoticeLinkResId = null,
        businessLinkResId = CountryDefaults.businessDescriptionSweden,
        plusLinkResId = CountryDefaults.plusDescriptionSweden,
        guidePaymentTextResId = CountryDefaults.guidePaymentSweden,
        guideBusinessTextResId = CountryDefaults.guideBusinessSweden,
        guidePlusTextResId = CountryDefaults.guidePlusSweden,
        companyNameCopyrightResId = CountryDefaults.companyNameSweden,
        countriesToShowPaperInvoiceChoiceFor = emptyList(),
        registrationSuggestions = InputSuggestions(commonEmailDomains = EmailDomainSuggestions.swedishEmailDomains),
        registrationCountries = CountryList.prioritize("SE"),
        plusFee = "4\u00a0kr",
        invoiceFee = "29\u00a0kr",
        isNewsletterEnabled = true,
        true,
        false,
        true
    )

    /**
     * German language in region DE on Berlin time; Austria reuses the language "de" with a
     * different region.
     */
    private val germanyLocale = CountryData(
        Locale("de", "DE"),
        TimeZone.getTimeZone("Europe/Berlin")
    )

    /**
     * Unlike Sweden, this configuration sets businessLinkResId to null and supplies name,
     * surname and city suggestions for registration.
     */
    private val germanyConfig = CountryConfiguration(
        germanyLocale,
        IdentificationMethod.NameAndAddress,
        CountryBounds(
            LatLng(47.3024876979, 5.98865807458),
            LatLng(54.983104153, 15.0169958839)
        ),
        alwaysShowVat = true,
        flagEmoji = "🇩🇪",
        phonePrefix = "+49",
        eulaLinkResId = CountryDefaults.eulaWebsiteUrlGermany,
        privacyPolicyLinkResId = CountryDefaults.privacyTermsWebsiteUrlGermany,
        legalNoticeLinkResId = CountryDefaults.legalNoticeWebsiteUrlGermany,
        businessLinkResId = null,
        plusLinkResId = CountryDefaults.plusDescriptionGermany,
        guidePaymentTextResId = CountryDefaults.guidePaymentGerman,
        guideBusinessTextResId = CountryDefaults.guideBusinessGerman,
        guidePlusTextResId = CountryDefaults.guidePlusGerman,
        companyNameCopyrightResId = CountryDefaults.companyNameGermany,
        countriesToShowPaperInvoiceChoiceFor = listOf(CountryList.AUSTRIA, CountryList.GERMANY, CountryList.SWITZERLAND),
        registrationSuggestions = InputSuggestions(
            commonEmailDomains = EmailDomainSuggestions.germanEmailDomains,
            commonFirstNames = FirstNameSuggestions.germanFirstNames,
            commonLastNames = LastNameSuggestions.germanLastNames,
            largestCities = CityNames.germanCities
        ),
        registrationCountries = CountryList.prioritize("DE"),
        plusFee = "0,39\u00a0\u20ac",
        invoiceFee = "2,99\u00a0\u20ac",
        isNewsletterEnabled = false,
        false,
        true,
        false
    )

    /**
     * Shares the "de" language with germanyLocale and differs only in region AT and the Vienna
     * time zone.
     */
    private val austriaLocale = CountryData(
        Locale("de", "AT"),
        TimeZone.getTimeZone("Europe/Vienna")
    )

    /**
     * Mirrors germanyConfig in identification method, VAT display, null businessLinkResId, the
     * German guide texts, the paper-invoice country list, the fees and the three trailing
     * positional flags. It differs in bounds, flag, phone prefix, link and company resources, the
     * city suggestions (austrianCities) and the prioritized registration country "AT". As in the
     * other configs, the first corner of the bounds has the smaller latitude and longitude (46.43,
     * 9.48 against 49.04, 16.98).
     */
    private val austriaConfig = CountryConfiguration(
        austriaLocale,
        IdentificationMethod.NameAndAddress,
        CountryBounds(
            LatLng(46.4318173285, 9.47996951665),
            LatLng(49.0390742051, 16.9796667823)
        ),
        alwaysShowVat = true,
        flagEmoji = "🇦🇹",
        phonePrefix = "+43",
        eulaLinkResId = CountryDefaults.eulaWebsiteUrlAustria,
        privacyPolicyLinkResId = CountryDefaults.privacyTermsWebsiteUrlAustria,
        legalNoticeLinkResId = CountryDefaults.legalNoticeWebsiteUrlAustria,
        businessLinkResId = null,
        plusLinkResId = CountryDefaults.plusDescriptionAustria,
        guidePaymentTextResId = CountryDefaults.guidePaymentGerman,
        guideBusinessTextResId = CountryDefaults.guideBusinessGerman,
        guidePlusTextResId = CountryDefaults.guidePlusGerman,
        companyNameCopyrightResId = CountryDefaults.companyNameAustria,
        countriesToShowPaperInvoiceChoiceFor = listOf(CountryList.AUSTRIA, CountryList.GERMANY, CountryList.SWITZERLAND),
        registrationSuggestions = InputSuggestions(
            commonEmailDomains = EmailDomainSuggestions.germanEmailDomains,
            commonFirstNames = FirstNameSuggestions.germanFirstNames,
            commonLastNames = LastNameSuggestions.germanLastNames,
            largestCities = CityNames.austrianCities
        ),
        registrationCountries = CountryList.prioritize("AT"),
        plusFee = "0,39\u00a0\u20ac",
        invoiceFee = "2,99\u00a0\u20ac",
        isNewsletterEnabled = false,
        false,
        true,
        false
    )

    /**
     * Kotlin runs object property initializers in textual order. If this line and the next moved
     * above the private values they read, the arrays would hold nulls. The order is Sweden,
     * Germany, Austria.
     */
    val locales = arrayOf(swedenLocale, germanyLocale, austriaLocale)
    /**
     * Parallel to locales: configs[i] holds locales[i] for every index, for example configs[1] is
     * germanyConfig built from germanyLocale.
     */
    val configs = arrayOf(swedenConfig, germanyConfig, austriaConfig)
    /**
     * The same instance as locales[0], so identity comparisons against it succeed.
     */
    val defaultLocale = swedenLocale
    /**
     * The same instance as configs[0], so Sweden is the fallback configuration.
     */
    val defaultConfig = swedenConfig
}
