/*
 * toString matches the text of TicketReservationCanceled2; the type string alone tells the two
 * apart.
 */
package app.events2

/**
 * Sent as dp_ltp_trs_canceled; toString gives TicketReservationStatusCanceled.
 */
data object TicketReservationCanceled3 : AnalyticsEvent("dp_ltp_trs_canceled") {
    override fun toString() = "TicketReservationStatusCanceled"
}
