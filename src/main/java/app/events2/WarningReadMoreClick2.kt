/*
 * Singleton analytics event with a fixed type and no arguments; public is Kotlin's default.
 */
package app.events2

public data object WarningReadMoreClick2: AnalyticsEvent("notification_warning_permission_denied_click")
