/*
 * Same toString as ReserveTicketError2 and 3; only the type string differs.
 */
package app.events2

/**
 * Sent as dp_ext_stp_rt_error; toString gives ReserveTicketError.
 */
data object ReserveTicketError : AnalyticsEvent("dp_ext_stp_rt_error") {
    override fun toString() = "ReserveTicketError"
}
