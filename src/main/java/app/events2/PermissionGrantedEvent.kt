/*
 * Event "notification_permission_granted", printed as "PermissionGranted".
 */
package app.events2

data object PermissionGrantedEvent : AnalyticsEvent("notification_permission_granted") {
    override fun toString() = "PermissionGranted"
}
