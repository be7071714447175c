package app.events2

/**
 * Sent when a Plus user starts a parking.
 */
data object StartParkingPlusUser : AnalyticsEvent("start_parking_plus_user")
