package app.events2

/**
 * Sent as plus_sign_up when Plus is activated.
 */
data object SignUp : AnalyticsEvent("plus_sign_up")
