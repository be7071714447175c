package app.events2

/**
 * Singleton event whose type string is "onboarding_register_first_step_skip" for every send.
 */
data object RegisterFirstStepSkip : AnalyticsEvent("onboarding_register_first_step_skip")
