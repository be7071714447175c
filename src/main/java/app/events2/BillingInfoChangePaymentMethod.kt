package app.events2

/**
 * Singleton event whose type string is "onboarding_billing_info_change_payment_method" for every send.
 */
data object BillingInfoChangePaymentMethod : AnalyticsEvent("onboarding_billing_info_change_payment_method")
