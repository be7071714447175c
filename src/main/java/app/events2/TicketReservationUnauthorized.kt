/*
 * Singleton "dp_stp_trs_unauthorized" analytics event that prints as
 * "TicketReservationStatusUnauthorized".
 */
package app.events2

public data object TicketReservationUnauthorized: AnalyticsEvent("dp_stp_trs_unauthorized") {
    override fun toString(): String = "TicketReservationStatusUnauthorized"
}
