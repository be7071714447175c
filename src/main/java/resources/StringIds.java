/*
 * Relays R.string ids through public static fields that keep the resource names, in alphabetical
 * order rather than grouped by screen.
 */
package resources;

import se.drareto.client.android.R;

/**
 * String resources of onboarding, billing, fees and the vehicle list.
 */
public final class StringIds {

    public static final int addCreditCardTitle = R.string.addCreditCardTitle;
    public static final int allDays = R.string.allDays;
    public static final int bankIdWaitingMessage = R.string.bankIdWaitingMessage;
    public static final int billingInfoTitle = R.string.billingInfoTitle;
    public static final int billingNoticeText = R.string.billingNoticeText;
    /**
     * billingNoticeText and billingNoticeTextAlt are two distinct resources, and nothing here
     * chooses between them.
     */
    public static final int billingNoticeTextAlt = R.string.billingNoticeTextAlt;
    public static final int costRowLabel = R.string.costRowLabel;
    public static final int countryPrompt = R.string.countryPrompt;
    public static final int dayBeforeHoliday = R.string.dayBeforeHoliday;
    public static final int feeTimePeriodFormat = R.string.feeTimePeriodFormat;
    public static final int holiday = R.string.holiday;
    /**
     * The invalid* ids name the same parts as the fields of BillingInfoBody: name, street address,
     * zip code and city.
     */
    public static final int invalidCity = R.string.invalidCity;
    public static final int invalidName = R.string.invalidName;
    public static final int invalidStreetAddress = R.string.invalidStreetAddress;
    public static final int invalidZipCode = R.string.invalidZipCode;
    public static final int invoiceFeeFormat = R.string.invoiceFeeFormat;
    public static final int onboardingBankIdTitle = R.string.onboardingBankIdTitle;
    public static final int primaryActionLabel = R.string.primaryActionLabel;
    public static final int secondaryActionLabel = R.string.secondaryActionLabel;
    /**
     * selectCountry and countryPrompt are separate resources despite their similar names.
     */
    public static final int selectCountry = R.string.selectCountry;
    public static final int vehicleListSubtitle = R.string.vehicleListSubtitle;
    public static final int vehicleListTitle = R.string.vehicleListTitle;
    public static final int weekdays = R.string.weekdays;
}
