/*
 * Shares this toString with the Ext and Ltp variants; only the type strings differ.
 */
package app.events2

/**
 * Sent as dp_ext_ltp_rt_payment_method_missing; toString gives ReserveTicketPaymentMethodMissing.
 */
data object ReserveTicketPaymentMethodMissing : AnalyticsEvent("dp_ext_ltp_rt_payment_method_missing") {
    override fun toString() = "ReserveTicketPaymentMethodMissing"
}
