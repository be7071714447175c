/*
 * Pairs a zone with the GeoJSON layer drawn for it on the map.
 */
package app.map.zone

import com.google.maps.android.data.geojson.GeoJsonLayer
import zone.Zone

internal data class ZoneLayer(
    val zone: Zone,
    val layer: GeoJsonLayer,
)
