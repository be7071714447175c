/*
 * Event "dp_change_payment_method_google_pay", which shares its prefix with NewPaymentCardEvent.
 */
package app.events2

data object GooglePayEvent : AnalyticsEvent("dp_change_payment_method_google_pay") {
    override fun toString() = "GooglePay"
}
