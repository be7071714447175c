package app.events2

/**
 * Sent as change_to_light when the user picks this theme.
 */
data object ChangeToLight : AnalyticsEvent("change_to_light")
