package app.events2

/**
 * Singleton event, sent as "vehicle_add_get_information_error" with no extra arguments.
 */
data object AddGetInformationError : AnalyticsEvent("vehicle_add_get_information_error")
