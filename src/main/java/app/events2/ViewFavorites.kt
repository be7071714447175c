package app.events2

/**
 * Sent as view_favorites from the favorites list.
 */
data object ViewFavorites : AnalyticsEvent("view_favorites")
