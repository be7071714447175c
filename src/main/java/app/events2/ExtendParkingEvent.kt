/*
 * Event "extend_parking", without the "_notification_" part its siblings carry.
 */
package app.events2

data object ExtendParkingEvent :
    AnalyticsEvent("extend_parking") {
    override fun toString() = "ExtendParking"
}
