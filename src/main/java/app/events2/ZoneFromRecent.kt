package app.events2

/**
 * Sent as zone_from_recent from the favorites list.
 */
data object ZoneFromRecent : AnalyticsEvent("zone_from_recent")
