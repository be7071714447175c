package app.events2

/**
 * Sent from the car app; the type string ends with "_android_auto".
 */
data object StopParking : AnalyticsEvent("stop_parking_android_auto")
