/*
 * Singleton "notification_warning_rationale_cancel" analytics event that keeps its default printed
 * name.
 */
package app.events2

public data object WarningRationaleCancelClick: AnalyticsEvent("notification_warning_rationale_cancel")
