/*
 * Event "dp_stp_trs_canceled"; toString adds "Status", which the class name lacks.
 */
package app.events2

data object TicketReservationCanceledEvent : AnalyticsEvent("dp_stp_trs_canceled") {
    override fun toString() = "TicketReservationStatusCanceled"
}
