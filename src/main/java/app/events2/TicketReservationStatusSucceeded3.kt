/*
 * Singleton analytics event named dp_ltp_trs_succeeded; equals accepts any instance of its type,
 * hashCode is a fixed constant and toString drops the trailing 3.
 */
package app.events2

object TicketReservationStatusSucceeded3 : AnalyticsEvent("dp_ltp_trs_succeeded") {
    override fun equals(other: Any?): Boolean = this === other || other is TicketReservationStatusSucceeded3

    override fun hashCode(): Int = 1421738216

    override fun toString(): String = "TicketReservationStatusSucceeded"
}
