package app.events2

/**
 * Sent as dp_card_not_added_add_later, with no params attached.
 */
data object CardAddLater : AnalyticsEvent("dp_card_not_added_add_later")
