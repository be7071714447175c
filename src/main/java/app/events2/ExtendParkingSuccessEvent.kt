/*
 * Event "extend_parking_notification_success", parameterless, printed as "ExtendParkingSuccess".
 */
package app.events2

data object ExtendParkingSuccessEvent : AnalyticsEvent("extend_parking_notification_success") {
    override fun toString() = "ExtendParkingSuccess"
}
