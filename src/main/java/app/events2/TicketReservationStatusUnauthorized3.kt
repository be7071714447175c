/*
 * Singleton analytics event named dp_ltp_trs_unauthorized; equals accepts any instance of its
 * type, hashCode is a fixed constant and toString returns the type name without the trailing 3.
 */
package app.events2

object TicketReservationStatusUnauthorized3 : AnalyticsEvent("dp_ltp_trs_unauthorized") {
    override fun equals(other: Any?): Boolean = this === other || other is TicketReservationStatusUnauthorized3

    override fun hashCode(): Int = -726681331

    override fun toString(): String = "TicketReservationStatusUnauthorized"
}
