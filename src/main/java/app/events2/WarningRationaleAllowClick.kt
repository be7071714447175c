/*
 * Singleton "notification_warning_rationale_allow" analytics event that keeps its default printed
 * name.
 */
package app.events2

public data object WarningRationaleAllowClick: AnalyticsEvent("notification_warning_rationale_allow")
