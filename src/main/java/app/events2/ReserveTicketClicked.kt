package app.events2

/**
 * Sent when a long-term ticket reservation is started. Sent as ltp_reserve_ticket_clicked, with no params attached.
 */
data object ReserveTicketClicked : AnalyticsEvent("ltp_reserve_ticket_clicked")
