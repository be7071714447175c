/*
 * Event "dp_stp_trs_error", printed as "TicketReservationStatusError".
 */
package app.events2

data object TicketReservationErrorEvent : AnalyticsEvent("dp_stp_trs_error") {
    override fun toString() = "TicketReservationStatusError"
}
