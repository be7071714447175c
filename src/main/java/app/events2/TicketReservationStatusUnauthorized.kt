/*
 * Fixed analytics event singleton with no arguments; toString is overridden to return the plain
 * name.
 */
package app.events2

/**
 * Sent as dp_ext_ltp_trs_unauthorized; toString gives TicketReservationStatusUnauthorized.
 */
data object TicketReservationStatusUnauthorized : AnalyticsEvent("dp_ext_ltp_trs_unauthorized") {
    override fun toString() = "TicketReservationStatusUnauthorized"
}
