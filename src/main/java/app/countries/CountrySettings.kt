package app.countries

import app.signup.CityNames
import app.signup.EmailDomainSuggestions
import app.signup.FirstNameSuggestions
import app.signup.IdentificationMethod
import app.signup.InputSuggestions
import app.signup.LastNameSuggestions
import java.util.Locale
import java.util.TimeZone

/**
 * Per-country locale and configuration tables; the arrays at the bottom expose them in a fixed
 * order, Sweden first.
 */
object CountrySettings {

    private val swedenLocale = CountryData(
        Locale("sv", "SE"),
        TimeZone.getTimeZone("Europe/Stockholm")
    )

    /**
     * The three trailing unnamed arguments bind by position after showDistance, so reordering the
     * constructor's parameters silently changes their meaning.
     */
    private val swedenConfig = CountryConfiguration(
        swedenLocale,
        IdentificationMethod.BankID,
        CountryBounds(
            Coordinate(55.3617373725, 11.0273686052),
            Coordinate(69.1062472602, 23.9033785336)
        ),
        isWhiteLabel = false,
        flag = "🇸🇪",
        phoneCode = "+46",
        eulaWebsiteUrl = CountryDefaults.eulaWebsiteUrlSweden,
        privacyTermsWebsiteUrl = CountryDefaults.privacyTermsWebsiteUrlSweden,
        legalNoticeWebsiteUrl = null,
        businessDescription = CountryDefaults.businessDescriptionSweden,
        plusDescription = CountryDefaults.plusDescriptionSweden,
        guidePayment = CountryDefaults.guidePaymentSweden,
        guideBusiness = CountryDefaults.guideBusinessSweden,
        guidePlus = CountryDefaults.guidePlusSweden,
        companyName = CountryDefaults.companyNameSweden,
        countriesToShow = emptyList(),
        registrationInputSuggestions = InputSuggestions(commonEmailDomains = EmailDomainSuggestions.swedishEmailDomains),
        countriesToRegister = CountryList.prioritize("SE"),
        oneHourPrice = "4\u00a0kr",
        anyDayPrice = "29\u00a0kr",
        showDistance = true,
        true,
        false,
        true
    )

    private val germanyLocale = CountryData(
        Locale("de", "DE"),
        TimeZone.getTimeZone("Europe/Berlin")
    )

    /**
     * Unlike Sweden, this configuration sets businessDescription to null and supplies name,
     * surname and city suggestions for registration.
     */
    private val germanyConfig = CountryConfiguration(
        germanyLocale,
        IdentificationMethod.NameAndAddress,
        CountryBounds(
            Coordinate(47.3024876979, 5.98865807458),
            Coordinate(54.983104153, 15.0169958839)
        ),
        isWhiteLabel = true,
        flag = "🇩🇪",
        phoneCode = "+49",
        eulaWebsiteUrl = CountryDefaults.eulaWebsiteUrlGermany,
        privacyTermsWebsiteUrl = CountryDefaults.privacyTermsWebsiteUrlGermany,
        legalNoticeWebsiteUrl = CountryDefaults.legalNoticeWebsiteUrlGermany,
        businessDescription = null,
        plusDescription = CountryDefaults.plusDescriptionGermany,
        guidePayment = CountryDefaults.guidePaymentGerman,
        guideBusiness = CountryDefaults.guideBusinessGerman,
        guidePlus = CountryDefaults.guidePlusGerman,
        companyName = CountryDefaults.companyNameGermany,
        countriesToShow = listOf(CountryList.austria, CountryList.germany, CountryList.switzerland),
        registrationInputSuggestions = InputSuggestions(
            commonEmailDomains = EmailDomainSuggestions.germanEmailDomains,
            commonFirstNames = FirstNameSuggestions.germanFirstNames,
            commonLastNames = LastNameSuggestions.germanLastNames,
            commonCities = CityNames.germanCities
        ),
        countriesToRegister = CountryList.prioritize("DE"),
        oneHourPrice = "0,39\u00a0\u20ac",
        anyDayPrice = "2,99\u00a0\u20ac",
        showDistance = false,
        false,
        true,
        false
    )

    private val austriaLocale = CountryData(
        Locale("de", "AT"),
        TimeZone.getTimeZone("Europe/Vienna")
    )

    /**
     * Shares the German guides, prices and name suggestions but uses Austrian cities, legal texts
     * and company name.
     */
    private val austriaConfig = CountryConfiguration(
        austriaLocale,
        IdentificationMethod.NameAndAddress,
        CountryBounds(
            Coordinate(46.4318173285, 9.47996951665),
            Coordinate(49.0390742051, 16.9796667823)
        ),
        isWhiteLabel = true,
        flag = "🇦🇹",
        phoneCode = "+43",
        eulaWebsiteUrl = CountryDefaults.eulaWebsiteUrlAustria,
        privacyTermsWebsiteUrl = CountryDefaults.privacyTermsWebsiteUrlAustria,
        legalNoticeWebsiteUrl = CountryDefaults.legalNoticeWebsiteUrlAustria,
        businessDescription = null,
        plusDescription = CountryDefaults.plusDescriptionAustria,
        guidePayment = CountryDefaults.guidePaymentGerman,
        guideBusiness = CountryDefaults.guideBusinessGerman,
        guidePlus = CountryDefaults.guidePlusGerman,
        companyName = CountryDefaults.companyNameAustria,
        countriesToShow = listOf(CountryList.austria, CountryList.germany, CountryList.switzerland),
        registrationInputSuggestions = InputSuggestions(
            commonEmailDomains = EmailDomainSuggestions.germanEmailDomains,
            commonFirstNames = FirstNameSuggestions.germanFirstNames,
            commonLastNames = LastNameSuggestions.germanLastNames,
            commonCities = CityNames.austrianCities
        ),
        countriesToRegister = CountryList.prioritize("AT"),
        oneHourPrice = "0,39\u00a0\u20ac",
        anyDayPrice = "2,99\u00a0\u20ac",
        showDistance = false,
        false,
        true,
        false
    )

    /**
     * The locales and configs arrays are kept in the same country order, so index i in one matches
     * index i in the other.
     */
    val locales = arrayOf(swedenLocale, germanyLocale, austriaLocale)
    val configs = arrayOf(swedenConfig, germanyConfig, austriaConfig)
    /**
     * Falls back to Sweden when nothing else matches; defaultLocale and defaultConfig must name
     * the same country.
     */
    val defaultLocale = swedenLocale
    val defaultConfig = swedenConfig
}
