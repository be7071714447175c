package app.events2

/**
 * Singleton event whose type string is "onboarding_register_complete_done" for every send.
 */
data object RegisterCompleteDone : AnalyticsEvent("onboarding_register_complete_done")
