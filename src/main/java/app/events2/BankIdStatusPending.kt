package app.events2

/**
 * Singleton event whose type string is "onboarding_bankid_status_pending" for every send.
 */
data object BankIdStatusPending : AnalyticsEvent("onboarding_bankid_status_pending")
