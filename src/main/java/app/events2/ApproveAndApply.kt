package app.events2

/**
 * Sent as discount_approve_and_apply from the discount code dialog.
 */
data object ApproveAndApply : AnalyticsEvent("discount_approve_and_apply")
