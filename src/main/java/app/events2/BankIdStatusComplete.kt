package app.events2

/**
 * Singleton event whose type string is "onboarding_bankid_status_complete" for every send.
 */
data object BankIdStatusComplete : AnalyticsEvent("onboarding_bankid_status_complete")
