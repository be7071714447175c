package app.events2

/**
 * Sent as "more_than_one_user" from the unauthorized dialog when there is more than one stored user.
 */
data object MoreThanOneUser : AnalyticsEvent("more_than_one_user")
