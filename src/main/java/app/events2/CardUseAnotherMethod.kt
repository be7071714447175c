package app.events2

/**
 * Sent as dp_card_not_added_use_another_method, with no params attached.
 */
data object CardUseAnotherMethod : AnalyticsEvent("dp_card_not_added_use_another_method")
