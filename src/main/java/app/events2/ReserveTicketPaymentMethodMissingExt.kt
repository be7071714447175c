/*
 * toString omits the Ext suffix to match ReserveTicketPaymentMethodMissing; the sent type string
 * still differs.
 */
package app.events2

/**
 * Sent as dp_ext_stp_rt_payment_method_missing; toString gives ReserveTicketPaymentMethodMissing.
 */
data object ReserveTicketPaymentMethodMissingExt : AnalyticsEvent("dp_ext_stp_rt_payment_method_missing") {
    override fun toString() = "ReserveTicketPaymentMethodMissing"
}
