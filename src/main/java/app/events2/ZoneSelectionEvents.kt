/*
 * Declares the map and zone-selection analytics events. All of them are argument-free singletons
 * except ZoneFromList, which carries one value.
 */
package app.events2

/**
 * Events of the start tab's zone map and list; type strings carry the "map_" prefix like the
 * filter events.
 */
data object NearbyZonesShown : AnalyticsEvent("map_nearby_zones")

data object Pan : AnalyticsEvent("map_pan")

data object Zoom : AnalyticsEvent("map_zoom")

data object ZoomIn : AnalyticsEvent("map_zoom_in")

data object ZoomOut : AnalyticsEvent("map_zoom_out")

data object ZoomOrPan : AnalyticsEvent("map_zoom_or_pan")

data object ShowMapRegular : AnalyticsEvent("map_show_regular")

data object ShowMapSatellite : AnalyticsEvent("map_show_satellite")

data object ShowLocationDisabledDialog : AnalyticsEvent("map_show_location_disabled_dialog")

data object ShowLocationNotGrantedDialog : AnalyticsEvent("map_show_location_not_granted_dialog")

data object ZoneFromMap : AnalyticsEvent("map_zone_from_map")

data object ZoneFromNearby : AnalyticsEvent("map_zone_from_nearby")

/**
 * The list position is sent as the only argument under the key "position"; as a data class, two
 * events with the same position are equal.
 */
data class ZoneFromList(val position: Int) : AnalyticsEvent("map_zone_from_list", mapOf("position" to position))

data object ZoneFromSearch : AnalyticsEvent("map_zone_from_search")
