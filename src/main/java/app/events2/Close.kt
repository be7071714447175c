package app.events2

/**
 * Sent as plus_close when the user confirms closing Plus.
 */
data object Close : AnalyticsEvent("plus_close")
