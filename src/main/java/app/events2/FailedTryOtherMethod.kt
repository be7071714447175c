package app.events2

/**
 * Sent as dp_failed_try_other_method, with no params attached.
 */
data object FailedTryOtherMethod : AnalyticsEvent("dp_failed_try_other_method")
