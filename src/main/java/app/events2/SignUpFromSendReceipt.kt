package app.events2

/**
 * Sent as sign_up_from_send_receipt when Plus is signed up for from this entry point.
 */
data object SignUpFromSendReceipt : AnalyticsEvent("sign_up_from_send_receipt")
