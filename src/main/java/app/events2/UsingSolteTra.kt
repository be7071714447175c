package app.events2

/**
 * Sent as "using_express" from the unauthorized dialog when the stored user is an express account.
 */
data object UsingSolteTra : AnalyticsEvent("using_express")
