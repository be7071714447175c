/*
 * Gathers the R.string ids of the per-country texts and links for Sweden, Germany and Austria, so
 * country configurations refer to CountryDefaults instead of R. Each field holds a resource id,
 * not the text or URL, so it must be resolved through a Context or Resources. Countries are not
 * covered evenly: some kinds of entry exist only for some countries, so look up a field before
 * assuming that it exists for a given country.
 */
package app.countries;

import se.drareto.client.android.R;

/**
 * Links and texts of the country configurations.
 */
public final class CountryDefaults {

    /**
     * A business description exists here only for Sweden.
     */
    public static final int businessDescriptionSweden = R.string.businessDescriptionSweden;
    public static final int companyNameAustria = R.string.companyNameAustria;
    public static final int companyNameGermany = R.string.companyNameGermany;
    public static final int companyNameSweden = R.string.companyNameSweden;
    public static final int eulaWebsiteUrlAustria = R.string.eulaWebsiteUrlAustria;
    public static final int eulaWebsiteUrlGermany = R.string.eulaWebsiteUrlGermany;
    public static final int eulaWebsiteUrlSweden = R.string.eulaWebsiteUrlSweden;
    /**
     * Guide ids use the suffix German, not Germany, and there are no Austria guides.
     */
    public static final int guideBusinessGerman = R.string.guideBusinessGerman;
    public static final int guideBusinessSweden = R.string.guideBusinessSweden;
    public static final int guidePaymentGerman = R.string.guidePaymentGerman;
    public static final int guidePaymentSweden = R.string.guidePaymentSweden;
    public static final int guidePlusGerman = R.string.guidePlusGerman;
    public static final int guidePlusSweden = R.string.guidePlusSweden;
    /**
     * Legal notice URLs exist only for Austria and Germany.
     */
    public static final int legalNoticeWebsiteUrlAustria = R.string.legalNoticeWebsiteUrlAustria;
    public static final int legalNoticeWebsiteUrlGermany = R.string.legalNoticeWebsiteUrlGermany;
    public static final int plusDescriptionAustria = R.string.plusDescriptionAustria;
    public static final int plusDescriptionGermany = R.string.plusDescriptionGermany;
    public static final int plusDescriptionSweden = R.string.plusDescriptionSweden;
    public static final int privacyTermsWebsiteUrlAustria = R.string.privacyTermsWebsiteUrlAustria;
    public static final int privacyTermsWebsiteUrlGermany = R.string.privacyTermsWebsiteUrlGermany;
    public static final int privacyTermsWebsiteUrlSweden = R.string.privacyTermsWebsiteUrlSweden;
    /**
     * Not tied to any country, unlike the other fields.
     */
    public static final int discountCodeError = R.string.discountCodeError;
}
