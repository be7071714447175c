package app.events2

/**
 * Sent from the car app; the type string ends with "_android_auto".
 */
data object ViewTickets : AnalyticsEvent("view_tickets_android_auto")
