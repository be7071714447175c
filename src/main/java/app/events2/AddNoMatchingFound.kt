package app.events2

/**
 * Singleton event, sent as "vehicle_add_no_matching_found" with no extra arguments.
 */
data object AddNoMatchingFound : AnalyticsEvent("vehicle_add_no_matching_found")
