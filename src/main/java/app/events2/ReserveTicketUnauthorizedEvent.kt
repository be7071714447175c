/*
 * Event "dp_stp_rt_unauthorized", printed as "ReserveTicketUnauthorized".
 */
package app.events2

data object ReserveTicketUnauthorizedEvent : AnalyticsEvent("dp_stp_rt_unauthorized") {
    override fun toString() = "ReserveTicketUnauthorized"
}
