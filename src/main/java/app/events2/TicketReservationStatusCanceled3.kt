/*
 * Singleton analytics event named dp_ltp_trs_canceled; equals accepts any instance of its type,
 * hashCode is a fixed constant and toString drops the trailing 3.
 */
package app.events2

object TicketReservationStatusCanceled3 : AnalyticsEvent("dp_ltp_trs_canceled") {
    override fun equals(other: Any?): Boolean = this === other || other is TicketReservationStatusCanceled3

    override fun hashCode(): Int = 2108938546

    override fun toString(): String = "TicketReservationStatusCanceled"
}
