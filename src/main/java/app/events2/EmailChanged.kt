package app.events2

/**
 * Sent as email_changed when the user has changed the account's e-mail address.
 */
data object EmailChanged : AnalyticsEvent("email_changed")
