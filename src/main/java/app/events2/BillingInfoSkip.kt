package app.events2

/**
 * Singleton event whose type string is "onboarding_billing_info_skip" for every send.
 */
data object BillingInfoSkip : AnalyticsEvent("onboarding_billing_info_skip")
