package app.events2

/**
 * Sent as create_account_express_google_pay, with no params attached.
 */
data object ExpressGooglePay : AnalyticsEvent("create_account_express_google_pay")
