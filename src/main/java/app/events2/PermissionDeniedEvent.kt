/*
 * Event "notification_permission_denied", the opposite of PermissionGrantedEvent; toString leaves
 * out "Notification".
 */
package app.events2

data object PermissionDeniedEvent : AnalyticsEvent("notification_permission_denied") {
    override fun toString() = "PermissionDenied"
}
