/*
 * Singleton analytics event named dp_ltp_trs_max_status_polls; equals accepts any instance of its
 * type, hashCode is a fixed constant and toString returns the type name without the trailing 3.
 */
package app.events2

object TicketReservationStatusMaxStatusPolls3 : AnalyticsEvent("dp_ltp_trs_max_status_polls") {
    override fun equals(other: Any?): Boolean = this === other || other is TicketReservationStatusMaxStatusPolls3

    override fun hashCode(): Int = -844824169

    override fun toString(): String = "TicketReservationStatusMaxStatusPolls"
}
