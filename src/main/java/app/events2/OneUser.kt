package app.events2

/**
 * Sent as "one_user" from the unauthorized dialog when there is only one stored user.
 */
data object OneUser : AnalyticsEvent("one_user")
