package app.events2

/**
 * Singleton event whose type string is "onboarding_billing_info_add_credit_card" for every send.
 */
data object BillingInfoAddCreditCard : AnalyticsEvent("onboarding_billing_info_add_credit_card")
