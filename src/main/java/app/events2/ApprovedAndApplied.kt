package app.events2

/**
 * Sent as discount_approved_and_applied from the discount code dialog.
 */
data object ApprovedAndApplied : AnalyticsEvent("discount_approved_and_applied")
