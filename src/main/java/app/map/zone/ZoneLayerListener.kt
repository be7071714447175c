/*
 * Receives the layer, the clicked feature and its zone when a zone feature is clicked.
 */
package app.map.zone

import com.google.maps.android.data.Feature
import com.google.maps.android.data.geojson.GeoJsonLayer
import zone.Zone

interface ZoneLayerListener {
    fun onFeatureClick(layer: GeoJsonLayer, feature: Feature, zone: Zone)
}
