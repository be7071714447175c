/*
 * Declares a fixed analytics event singleton; its toString is overridden to return the bare name.
 */
package app.events2

/**
 * Sent as dp_ext_ltp_trs_canceled; toString gives TicketReservationStatusCanceled.
 */
data object TicketReservationStatusCanceled : AnalyticsEvent("dp_ext_ltp_trs_canceled") {
    override fun toString() = "TicketReservationStatusCanceled"
}
