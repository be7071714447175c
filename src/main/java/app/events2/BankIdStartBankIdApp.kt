package app.events2

/**
 * Singleton event whose type string is "onboarding_bankid_start_bankid_app" for every send.
 */
data object BankIdStartBankIdApp : AnalyticsEvent("onboarding_bankid_start_bankid_app")
