package app.events2

/**
 * Sent as dp_google_pay_confirm_use_another, with no params attached.
 */
data object GooglePayConfirmUseAnother : AnalyticsEvent("dp_google_pay_confirm_use_another")
