/*
 * Singleton "stop_parking_assistance_perm_granted" analytics event that prints as
 * "PermissionGranted".
 */
package app.events2

public data object StopParkingPermissionGranted: AnalyticsEvent("stop_parking_assistance_perm_granted") {
    override fun toString(): String = "PermissionGranted"
}
