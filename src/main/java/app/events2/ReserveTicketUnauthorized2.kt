/*
 * toString drops the 2 to match ReserveTicketUnauthorized; only the type string separates them.
 */
package app.events2

/**
 * Sent as dp_ext_stp_rt_unauthorized; toString gives ReserveTicketUnauthorized.
 */
data object ReserveTicketUnauthorized2 : AnalyticsEvent("dp_ext_stp_rt_unauthorized") {
    override fun toString() = "ReserveTicketUnauthorized"
}
