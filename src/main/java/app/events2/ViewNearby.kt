package app.events2

/**
 * Sent from the car app; the type string ends with "_android_auto".
 */
data object ViewNearby : AnalyticsEvent("view_nearby_android_auto")
