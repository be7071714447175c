/*
 * Singleton "stop_parking_assistance_reg_failure" analytics event that prints as
 * "RegisterFailure".
 */
package app.events2

public data object StopParkingRegisterFailure: AnalyticsEvent("stop_parking_assistance_reg_failure") {
    override fun toString(): String = "RegisterFailure"
}
