/*
 * Event "dp_stp_rt_payment_method_missing", a sibling of the other "dp_stp_rt_" events.
 */
package app.events2

data object ReserveTicketPaymentMethodMissingEvent : AnalyticsEvent("dp_stp_rt_payment_method_missing") {
    override fun toString() = "ReserveTicketPaymentMethodMissing"
}
