/*
 * Event "extend_parking_notification_failure"; it has no parameters, so no failure detail is
 * attached.
 */
package app.events2

data object ExtendParkingFailureEvent : AnalyticsEvent("extend_parking_notification_failure") {
    override fun toString() = "ExtendParkingFailure"
}
