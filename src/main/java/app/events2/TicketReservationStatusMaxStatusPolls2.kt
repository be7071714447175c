/*
 * Fixed analytics event singleton whose toString equals that of
 * TicketReservationStatusMaxStatusPolls, so only the type string separates them.
 */
package app.events2

/**
 * Sent as dp_ext_stp_trs_max_status_polls; toString gives TicketReservationStatusMaxStatusPolls.
 */
data object TicketReservationStatusMaxStatusPolls2 : AnalyticsEvent("dp_ext_stp_trs_max_status_polls") {
    override fun toString() = "TicketReservationStatusMaxStatusPolls"
}
