/*
 * Fixed analytics event singleton; its toString matches TicketReservationStatusError, so only the
 * type string differs.
 */
package app.events2

/**
 * Sent as dp_ext_stp_trs_error; toString gives TicketReservationStatusError.
 */
data object TicketReservationStatusError2 : AnalyticsEvent("dp_ext_stp_trs_error") {
    override fun toString() = "TicketReservationStatusError"
}
