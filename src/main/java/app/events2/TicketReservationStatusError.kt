/*
 * Declares a fixed analytics event singleton with no arguments and an overridden toString.
 */
package app.events2

/**
 * Sent as dp_ext_ltp_trs_error; toString gives TicketReservationStatusError.
 */
data object TicketReservationStatusError : AnalyticsEvent("dp_ext_ltp_trs_error") {
    override fun toString() = "TicketReservationStatusError"
}
