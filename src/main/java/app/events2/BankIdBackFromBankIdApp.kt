package app.events2

/**
 * Singleton event whose type string is "onboarding_bankid_back_from_bankid_app" for every send.
 */
data object BankIdBackFromBankIdApp : AnalyticsEvent("onboarding_bankid_back_from_bankid_app")
