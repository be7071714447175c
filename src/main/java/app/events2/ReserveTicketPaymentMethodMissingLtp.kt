/*
 * toString omits the Ltp suffix to match ReserveTicketPaymentMethodMissing; the type string
 * differs.
 */
package app.events2

/**
 * Sent as dp_ltp_rt_payment_method_missing; toString gives ReserveTicketPaymentMethodMissing.
 */
data object ReserveTicketPaymentMethodMissingLtp : AnalyticsEvent("dp_ltp_rt_payment_method_missing") {
    override fun toString() = "ReserveTicketPaymentMethodMissing"
}
