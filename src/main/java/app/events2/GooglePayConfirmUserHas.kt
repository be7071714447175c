package app.events2

/**
 * Sent as dp_google_pay_confirm_user_has, with no params attached.
 */
data object GooglePayConfirmUserHas : AnalyticsEvent("dp_google_pay_confirm_user_has")
