/*
 * Event "dp_stp_rt_success", parameterless, printed as "ReserveTicketSuccess".
 */
package app.events2

data object ReserveTicketSuccessEvent : AnalyticsEvent("dp_stp_rt_success") {
    override fun toString() = "ReserveTicketSuccess"
}
