/*
 * Singleton event sent as notification_settings_permission_denied, with no extra arguments.
 */
package app.events2

public data object PermissionDenied: AnalyticsEvent("notification_settings_permission_denied")
