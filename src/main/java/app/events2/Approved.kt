package app.events2

/**
 * Sent as discount_approved from the discount code dialog.
 */
data object Approved : AnalyticsEvent("discount_approved")
