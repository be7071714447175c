package app.events2

/**
 * Sent as change_to_dark when the user picks this theme.
 */
data object ChangeToDark : AnalyticsEvent("change_to_dark")
