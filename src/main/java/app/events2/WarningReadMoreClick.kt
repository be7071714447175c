/*
 * Singleton analytics event with a fixed type and no arguments; public is Kotlin's default.
 */
package app.events2

public data object WarningReadMoreClick: AnalyticsEvent("notification_warning_settings_click")
