/*
 * Singleton "dp_ext_ltp_rt_error" analytics event that prints as "ReserveTicketError", without the
 * trailing 4.
 */
package app.events2

public data object ReserveTicketError4: AnalyticsEvent("dp_ext_ltp_rt_error") {
    override fun toString(): String = "ReserveTicketError"
}
