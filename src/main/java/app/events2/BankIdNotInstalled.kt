package app.events2

/**
 * Singleton event whose type string is "onboarding_bankid_not_installed" for every send.
 */
data object BankIdNotInstalled : AnalyticsEvent("onboarding_bankid_not_installed")
