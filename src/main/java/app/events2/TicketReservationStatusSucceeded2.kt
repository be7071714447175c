/*
 * Fixed analytics event singleton; its toString equals TicketReservationStatusSucceeded, so only
 * the type string differs.
 */
package app.events2

/**
 * Sent as dp_ext_stp_trs_succeeded; toString gives TicketReservationStatusSucceeded.
 */
data object TicketReservationStatusSucceeded2 : AnalyticsEvent("dp_ext_stp_trs_succeeded") {
    override fun toString() = "TicketReservationStatusSucceeded"
}
