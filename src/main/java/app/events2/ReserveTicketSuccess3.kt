/*
 * Singleton analytics event named dp_ltp_rt_success; equals accepts any instance of its type and
 * toString drops the trailing 3.
 */
package app.events2

object ReserveTicketSuccess3 : AnalyticsEvent("dp_ltp_rt_success") {
    override fun equals(other: Any?): Boolean = this === other || other is ReserveTicketSuccess3

    override fun hashCode(): Int = 10216724

    override fun toString(): String = "ReserveTicketSuccess"
}
