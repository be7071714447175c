/*
 * Singleton "dp_stp_trs_succeeded" analytics event that prints as
 * "TicketReservationStatusSucceeded".
 */
package app.events2

public data object TicketReservationSucceeded: AnalyticsEvent("dp_stp_trs_succeeded") {
    override fun toString(): String = "TicketReservationStatusSucceeded"
}
