/*
 * Event "stop_parking_notification_attempt", printed as "StopParkingAttempt".
 */
package app.events2

data object StopParkingAttemptEvent :
    AnalyticsEvent("stop_parking_notification_attempt") {
    override fun toString() = "StopParkingAttempt"
}
