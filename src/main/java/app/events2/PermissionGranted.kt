/*
 * Singleton event sent as notification_settings_permission_granted, with no extra arguments.
 */
package app.events2

public data object PermissionGranted: AnalyticsEvent("notification_settings_permission_granted")
