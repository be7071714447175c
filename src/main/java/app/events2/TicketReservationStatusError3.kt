/*
 * Singleton analytics event named dp_ltp_trs_error; equals accepts any instance of its type,
 * hashCode is fixed and toString drops the trailing 3.
 */
package app.events2

object TicketReservationStatusError3 : AnalyticsEvent("dp_ltp_trs_error") {
    override fun equals(other: Any?): Boolean = this === other || other is TicketReservationStatusError3

    override fun hashCode(): Int = 2082368527

    override fun toString(): String = "TicketReservationStatusError"
}
