/*
 * Shares its toString with ReserveTicketUnauthorized2, so only the type string separates them.
 */
package app.events2

/**
 * Sent as dp_ext_ltp_rt_unauthorized; toString gives ReserveTicketUnauthorized.
 */
data object ReserveTicketUnauthorized : AnalyticsEvent("dp_ext_ltp_rt_unauthorized") {
    override fun toString() = "ReserveTicketUnauthorized"
}
