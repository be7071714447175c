/*
 * Fixed analytics event singleton with no arguments and an overridden toString.
 */
package app.events2

/**
 * Sent as dp_ext_ltp_trs_succeeded; toString gives TicketReservationStatusSucceeded.
 */
data object TicketReservationStatusSucceeded : AnalyticsEvent("dp_ext_ltp_trs_succeeded") {
    override fun toString() = "TicketReservationStatusSucceeded"
}
