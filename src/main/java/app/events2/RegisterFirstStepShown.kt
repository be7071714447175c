package app.events2

/**
 * Singleton event whose type string is "onboarding_register_first_step_shown" for every send.
 */
data object RegisterFirstStepShown : AnalyticsEvent("onboarding_register_first_step_shown")
