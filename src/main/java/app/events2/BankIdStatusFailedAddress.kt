package app.events2

/**
 * Singleton event whose type string is "onboarding_bankid_status_failed_address" for every send.
 */
data object BankIdStatusFailedAddress : AnalyticsEvent("onboarding_bankid_status_failed_address")
