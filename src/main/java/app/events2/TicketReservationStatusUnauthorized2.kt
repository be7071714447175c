/*
 * Fixed analytics event singleton; toString equals TicketReservationStatusUnauthorized, so only
 * the type string differs.
 */
package app.events2

/**
 * Sent as dp_ext_stp_trs_unauthorized; toString gives TicketReservationStatusUnauthorized.
 */
data object TicketReservationStatusUnauthorized2 : AnalyticsEvent("dp_ext_stp_trs_unauthorized") {
    override fun toString() = "TicketReservationStatusUnauthorized"
}
