package app.events2

/**
 * Singleton event, sent as "vehicle_customize_anpr_info_click" with no extra arguments.
 */
data object CustomizeAnprInfoClick : AnalyticsEvent("vehicle_customize_anpr_info_click")
