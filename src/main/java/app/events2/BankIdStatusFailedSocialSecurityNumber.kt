package app.events2

/**
 * Singleton event whose type string is "onboarding_bankid_status_failed_social_security_number" for every send.
 */
data object BankIdStatusFailedSocialSecurityNumber : AnalyticsEvent("onboarding_bankid_status_failed_social_security_number")
