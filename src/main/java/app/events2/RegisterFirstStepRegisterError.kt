package app.events2

/**
 * Singleton event whose type string is "onboarding_register_first_step_register_error" for every send.
 */
data object RegisterFirstStepRegisterError : AnalyticsEvent("onboarding_register_first_step_register_error")
