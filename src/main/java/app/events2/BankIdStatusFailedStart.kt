package app.events2

/**
 * Singleton event whose type string is "onboarding_bankid_status_failed_start" for every send.
 */
data object BankIdStatusFailedStart : AnalyticsEvent("onboarding_bankid_status_failed_start")
