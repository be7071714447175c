package app.events2

/**
 * Sent as sign_up_from_stop_parking_assistance when Plus is signed up for from this entry point.
 */
data object SignUpFromStopParkingAssistance : AnalyticsEvent("sign_up_from_stop_parking_assistance")
