package app.events2

/**
 * Singleton event whose type string is "onboarding_register_first_step_done" for every send.
 */
data object RegisterFirstStepDone : AnalyticsEvent("onboarding_register_first_step_done")
