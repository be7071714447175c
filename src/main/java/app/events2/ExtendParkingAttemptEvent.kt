/*
 * Event "extend_parking_notification_attempt", matched by the success and failure events.
 */
package app.events2

data object ExtendParkingAttemptEvent : AnalyticsEvent("extend_parking_notification_attempt") {
    override fun toString() = "ExtendParkingAttempt"
}
