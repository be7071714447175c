/*
 * Singleton "stop_parking_assistance_perm_not_granted" analytics event that prints as
 * "PermissionNotGranted".
 */
package app.events2

public data object StopParkingPermissionNotGranted: AnalyticsEvent("stop_parking_assistance_perm_not_granted") {
    override fun toString(): String = "PermissionNotGranted"
}
