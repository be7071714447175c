/*
 * Singleton analytics event named dp_ltp_rt_unauthorized; equals accepts any instance of its type,
 * hashCode is fixed and toString drops the trailing 3.
 */
package app.events2

object ReserveTicketUnauthorized3 : AnalyticsEvent("dp_ltp_rt_unauthorized") {
    override fun equals(other: Any?): Boolean = this === other || other is ReserveTicketUnauthorized3

    override fun hashCode(): Int = 1635595907

    override fun toString(): String = "ReserveTicketUnauthorized"
}
