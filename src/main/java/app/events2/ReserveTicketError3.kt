/*
 * toString drops the 3 to match ReserveTicketError; only dp_stp_rt_error distinguishes it.
 */
package app.events2

/**
 * Sent as dp_stp_rt_error; toString gives ReserveTicketError.
 */
data object ReserveTicketError3 : AnalyticsEvent("dp_stp_rt_error") {
    override fun toString() = "ReserveTicketError"
}
