/*
 * toString reads TicketReservationStatusCanceled, the same as TicketReservationCanceled3; only the
 * type strings differ.
 */
package app.events2

/**
 * Sent as dp_ext_stp_trs_canceled; toString gives TicketReservationStatusCanceled.
 */
data object TicketReservationCanceled2 : AnalyticsEvent("dp_ext_stp_trs_canceled") {
    override fun toString() = "TicketReservationStatusCanceled"
}
