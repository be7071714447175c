package app.events2

/**
 * Singleton event whose type string is "onboarding_register_first_step_register_click" for every send.
 */
data object RegisterFirstStepRegisterClick : AnalyticsEvent("onboarding_register_first_step_register_click")
