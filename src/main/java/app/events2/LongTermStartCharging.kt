package app.events2

/**
 * Singleton event; every send reports the type "long_term_start_charging".
 */
data object LongTermStartCharging : AnalyticsEvent("long_term_start_charging")
