package app.events2

/**
 * Sent as create_account_dialog_dismissed, with no params attached.
 */
data object DialogDismissed : AnalyticsEvent("create_account_dialog_dismissed")
