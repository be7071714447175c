package app.events2

/**
 * Singleton event, sent as "vehicle_add_anpr_info_click" with no extra arguments.
 */
data object AddAnprInfoClick : AnalyticsEvent("vehicle_add_anpr_info_click")
