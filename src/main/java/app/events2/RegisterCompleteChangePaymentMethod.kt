package app.events2

/**
 * Singleton event whose type string is "onboarding_register_complete_change_payment_method" for every send.
 */
data object RegisterCompleteChangePaymentMethod : AnalyticsEvent("onboarding_register_complete_change_payment_method")
