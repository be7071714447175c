/*
 * Data-object analytics event that passes only the name map_filter_all_zones.
 */
package app.events2

data object FilterAllZones : AnalyticsEvent("map_filter_all_zones")
