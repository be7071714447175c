/*
 * toString drops the 2 to match ReserveTicketError; only dp_ltp_rt_error distinguishes it.
 */
package app.events2

/**
 * Sent as dp_ltp_rt_error; toString gives ReserveTicketError.
 */
data object ReserveTicketError2 : AnalyticsEvent("dp_ltp_rt_error") {
    override fun toString() = "ReserveTicketError"
}
