package app.events2

/**
 * Singleton event, sent as "ev_charging_status_changed_push_received" with no extra arguments.
 */
data object StatusChangedPushReceived : AnalyticsEvent("ev_charging_status_changed_push_received")
