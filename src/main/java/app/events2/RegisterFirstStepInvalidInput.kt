package app.events2

/**
 * Singleton event whose type string is "onboarding_register_first_step_invalid_input" for every send.
 */
data object RegisterFirstStepInvalidInput : AnalyticsEvent("onboarding_register_first_step_invalid_input")
