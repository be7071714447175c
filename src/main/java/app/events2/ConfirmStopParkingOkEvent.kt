/*
 * Parameterless event "stop_parking_confirm_ok", the sibling of the cancel event.
 */
package app.events2

data object ConfirmStopParkingOkEvent : AnalyticsEvent("stop_parking_confirm_ok") {
    override fun toString() = "ConfirmStopParkingOk"
}
