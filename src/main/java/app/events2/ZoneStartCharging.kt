package app.events2

/**
 * Singleton event, sent as "zone_start_charging" with no extra arguments.
 */
data object ZoneStartCharging : AnalyticsEvent("zone_start_charging")
