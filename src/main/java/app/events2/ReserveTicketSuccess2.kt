/*
 * toString drops the 2 to match ReserveTicketSuccess; only the type string differs.
 */
package app.events2

/**
 * Sent as dp_ext_stp_rt_success; toString gives ReserveTicketSuccess.
 */
data object ReserveTicketSuccess2 : AnalyticsEvent("dp_ext_stp_rt_success") {
    override fun toString() = "ReserveTicketSuccess"
}
