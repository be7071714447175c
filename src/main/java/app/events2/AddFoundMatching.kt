package app.events2

/**
 * Singleton event, sent as "vehicle_add_found_matching" with no extra arguments.
 */
data object AddFoundMatching : AnalyticsEvent("vehicle_add_found_matching")
