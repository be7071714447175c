package app.events2

/**
 * Sent as zone_from_favorite from the favorites list.
 */
data object ZoneFromFavorite : AnalyticsEvent("zone_from_favorite")
