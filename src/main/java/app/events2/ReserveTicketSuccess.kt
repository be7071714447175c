/*
 * Shares its toString with ReserveTicketSuccess2; the type strings differ.
 */
package app.events2

/**
 * Sent as dp_ext_ltp_rt_success; toString gives ReserveTicketSuccess.
 */
data object ReserveTicketSuccess : AnalyticsEvent("dp_ext_ltp_rt_success") {
    override fun toString() = "ReserveTicketSuccess"
}
