/*
 * Event "dp_stp_trs_max_status_polls", printed as "TicketReservationStatusMaxStatusPolls".
 */
package app.events2

data object TicketReservationMaxStatusPollsEvent :
    AnalyticsEvent("dp_stp_trs_max_status_polls") {
    override fun toString() = "TicketReservationStatusMaxStatusPolls"
}
