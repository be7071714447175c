package app.events2

/**
 * Singleton event; every send reports the type "long_term_stop_charging".
 */
data object LongTermStopCharging : AnalyticsEvent("long_term_stop_charging")
