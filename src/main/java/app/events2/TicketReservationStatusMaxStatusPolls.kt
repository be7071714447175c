/*
 * Fixed analytics event singleton with no arguments; it has an overridden toString that returns
 * the plain object name.
 */
package app.events2

/**
 * Sent as dp_ext_ltp_trs_max_status_polls; toString gives TicketReservationStatusMaxStatusPolls.
 */
data object TicketReservationStatusMaxStatusPolls : AnalyticsEvent("dp_ext_ltp_trs_max_status_polls") {
    override fun toString() = "TicketReservationStatusMaxStatusPolls"
}
