/*
 * Data-object analytics event that passes only the name map_filter_ev_charging_zones.
 */
package app.events2

data object FilterEvChargingZones : AnalyticsEvent("map_filter_ev_charging_zones")
