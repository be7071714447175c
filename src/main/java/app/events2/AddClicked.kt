package app.events2

/**
 * Singleton event, sent as "vehicle_add_clicked" with no extra arguments.
 */
data object AddClicked : AnalyticsEvent("vehicle_add_clicked")
