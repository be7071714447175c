/*
 * Parameterless event "stop_parking_confirm_cancel"; toString replaces the data object's default
 * name.
 */
package app.events2

data object ConfirmStopParkingCancelEvent : AnalyticsEvent("stop_parking_confirm_cancel") {
    override fun toString() = "ConfirmStopParkingCancel"
}
