/*
 * Keeps one GeoJSON layer on the map per zone with area data while the zoom is at or above the
 * always-show stage, and removes them all below it. updateZones diffs incoming zones against
 * registered layers, removes missing ones and builds each new zone's layer in the background. New
 * zones are tracked in pendingZones, so a build that finishes after its zone has left is dropped.
 * Built layers have their features indexed in featureStates by the intersects check against the
 * visible bounds, and refreshAll later adds or removes them as bounds or selection change. One
 * lock guards zoneLayers, pendingZones and featureStates across IO and main threads.
 */
package app.map.zone

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import com.google.maps.android.data.Feature
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer
import app.map.filter.MapZoomStage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zone.Zone
import org.json.JSONObject

class GeoJsonLayerManager(
    private val map: GoogleMap,
    private val markerManager: MarkerManager,
    private val context: Context,
    private val listener: ZoneLayerListener
) {
    private val zoneStyler = ZoneLayerStyler()
    /**
     * The one layer drawn with selected styling. It is not cleared when its layer is removed, so a
     * zone that comes back is built selected again.
     */
    private var selectedLayer: ZoneLayer? = null
    /**
     * Holds only layers whose build finished while their zone was still pending, and only these
     * are added to the map.
     */
    private val zoneLayers = mutableListOf<ZoneLayer>()
    /** Zones whose layer is being built in the background and is not registered yet. */
    private val pendingZones = mutableSetOf<Zone>()
    /**
     * For each layer, holds every feature it was parsed with, including ones taken out for lying
     * outside the bounds, so they can be put back later.
     */
    private val featureStates = mutableMapOf<GeoJsonLayer, MutableList<FeatureState>>()

    private val polygonManager = PolygonManager(map)
    private val polylineManager = PolylineManager(map)
    private val groundOverlayManager = GroundOverlayManager(map)
    private val lock = Any()

    /**
     * Example: layers exist for A and C and zones are [A, B]. C's layer leaves the map and its
     * state, A stays current, and B gets a build if it has areas and is not already pending.
     */
    fun updateZones(zones: List<Zone>) {
        if (shouldShowLayers()) {
            val current = mutableListOf<ZoneLayer>()
            val removed = mutableListOf<ZoneLayer>()
            synchronized(lock) {
                zoneLayers.forEach { layer ->
                    if (zones.contains(layer.zone)) {
                        current.add(layer)
                    } else {
                        removed.add(layer)
                    }
                }
                removed.forEach {
                    it.layer.removeLayerFromMap()
                    zoneLayers.remove(it)
                    featureStates.remove(it.layer)
                }
                // Builds still running for zones that are gone will fail the pendingZones check in
                // buildLayer and be discarded.
                pendingZones.retainAll(zones)
            }
            val added = zones
                .filter { hasGeometry(it) }
                .filter { zone -> current.map { it.zone }.contains(zone).not() }
                .filter { zone -> synchronized(lock) { pendingZones.add(zone) } }
            added.forEach {
                addLayer(it)
            }
            val bounds = currentBounds()
            // Only layers that already existed are re-checked here, because new layers index
            // against the bounds read in addLayer.
            current.forEach { updateFeatureVisibility(it.layer, bounds) }
        } else {
            clearLayers()
        }
    }

    fun refreshZones(zones: List<Zone>) {
        if (shouldShowLayers()) {
            // With no registered layers there is nothing to refresh, so a full diff runs instead.
            if (zoneLayers.isEmpty()) {
                updateZones(zones)
            } else {
                refreshAll()
            }
        } else {
            clearLayers()
        }
    }

    /**
     * Restores the plain style of the selected layer, if any. With refresh, refreshAll re-adds
     * in-bounds features whose selected flag is now stale.
     */
    fun deselectLayer(refresh: Boolean) {
        selectedLayer?.let {
            zoneStyler.applyStyle(it, context, false)
            selectedLayer = null
            if (refresh) {
                refreshAll()
            }
        }
    }

    /**
     * Zones without a registered layer, including ones still building, are ignored.
     */
    fun selectZone(zone: Zone) {
        synchronized(lock) {
            val selected = zoneLayers.firstOrNull { it.zone == zone }
            if (selected != null) {
                selectLayer(selected)
            }
        }
    }

    private fun currentBounds(): LatLngBounds {
        return map.projection.visibleRegion.latLngBounds
    }

    private fun shouldShowLayers(): Boolean {
        return map.cameraPosition.zoom >= MapZoomStage.AlwaysShowLayers.zoom
    }

    private fun hasGeometry(zone: Zone?): Boolean {
        // A zone is drawable only when its location has non-null areas, the GeoJSON text that
        // buildLayer parses.
        return zone?.location?.areas != null
    }

    private fun clearLayers() {
        synchronized(lock) {
            zoneLayers.forEach { it.layer.removeLayerFromMap() }
            zoneLayers.clear()
            featureStates.clear()
            // Clearing pendingZones makes every build still running discard its result.
            pendingZones.clear()
        }
    }

    /**
     * Bounds are read here on the caller's thread because the map projection belongs to the main
     * thread. Each call starts its own coroutine; only a build whose zone is still pending registers.
     */
    private fun addLayer(zone: Zone) {
        val bounds = currentBounds()
        // The layer is built in the background and added to the map on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // This is null when the zone has no areas or stopped being pending during the build.
            val layer = buildLayer(zone, bounds)
            withContext(Dispatchers.Main) {
                // Registration is re-checked on the main thread, since updateZones or clearLayers
                // may drop the layer after buildLayer registered it. A layer dropped this way is
                // never added to the map.
                if (layer != null && synchronized(lock) { zoneLayers.any { it.layer == layer } }) {
                    layer.addLayerToMap()
                }
            }
        }
    }

    private fun buildLayer(zone: Zone, bounds: LatLngBounds): GeoJsonLayer? {
        zone.location?.areas?.let { geoJson ->
            val geoJsonLayer = GeoJsonLayer(
                map,
                JSONObject(geoJson),
                markerManager,
                polygonManager,
                polylineManager,
                groundOverlayManager
            )
            val zoneLayer = ZoneLayer(zone, geoJsonLayer)
            // When selectedLayer's zone equals this zone, the new layer takes over the selection
            // and the selected styling.
            if (isSelectedZone(zone)) {
                selectLayer(zoneLayer)
            } else {
                zoneStyler.applyStyle(zoneLayer, context, false)
            }
            // Out-of-bounds features are taken out of the layer before it is shown, while their
            // states stay in featureStates.
            indexFeatures(geoJsonLayer, bounds)
            registerContentListener(zoneLayer)
            synchronized(lock) {
                // remove returns false when updateZones or clearLayers dropped the zone during the
                // build. The state from indexFeatures is then discarded and null is returned.
                if (!pendingZones.remove(zone)) {
                    featureStates.remove(geoJsonLayer)
                    return null
                }
                zoneLayers += zoneLayer
            }
            return geoJsonLayer
        }
        return null
    }

    private fun isSelectedZone(zone: Zone): Boolean {
        return selectedLayer?.zone == zone
    }

    private fun isSelectedLayer(layer: GeoJsonLayer): Boolean {
        return selectedLayer?.layer == layer
    }

    private fun registerContentListener(zoneLayer: ZoneLayer) {
        zoneLayer.layer.setOnFeatureClickListener { onLayerClicked(zoneLayer, it) }
    }

    /**
     * Moves the selection to the clicked layer: the old one gets its plain style without a
     * refresh, then a single refreshAll covers both layers before the listener is told.
     */
    private fun onLayerClicked(zoneLayer: ZoneLayer?, feature: Feature) {
        if (zoneLayer != null) {
            deselectLayer(false)
            selectLayer(zoneLayer)
            refreshAll()
            listener.onFeatureClick(zoneLayer.layer, feature, zoneLayer.zone)
        }
    }

    private fun selectLayer(zoneLayer: ZoneLayer) {
        applyStyle(zoneLayer, true)
        selectedLayer = zoneLayer
    }

    private fun applyStyle(zoneLayer: ZoneLayer, selected: Boolean) {
        zoneStyler.applyStyle(zoneLayer, context, selected)
    }

    /**
     * A feature entering the bounds is added and one leaving is removed. One that stays in bounds
     * is re-added only when its selected flag differs from whether this layer is selected.
     * Example: after selectLayer, an in-bounds feature with selected=false on the now-selected
     * layer is re-added and marked selected=true.
     */
    private fun updateFeatureVisibility(layer: GeoJsonLayer, bounds: LatLngBounds) {
        synchronized(lock) {
            val layerFeatures = featureStates[layer]
            val isVisible = isSelectedLayer(layer)
            layerFeatures?.forEach { feature ->
                // Update visibility by bounds.
                if (intersects(feature.feature, bounds)) {
                    if (feature.inBounds) {
                        // Update visibility by selected status.
                        if (feature.selected != isVisible) {
                            updateFeature(FeatureLayerPair(feature, layer))
                        }
                    } else {
                        feature.inBounds = true
                        updateFeature(FeatureLayerPair(feature, layer))
                    }
                } else {
                    if (feature.inBounds) {
                        feature.inBounds = false
                        updateFeature(FeatureLayerPair(feature, layer))
                    }
                }
            }
        }
    }

    private fun updateFeature(pair: FeatureLayerPair) {
        if (pair.feature.inBounds) {
            pair.layer.addFeature(pair.feature.feature)
            // Records the selection the feature was added under, so updateFeatureVisibility can
            // tell when it is stale.
            pair.feature.selected = isSelectedLayer(pair.layer)
        } else {
            pair.layer.removeFeature(pair.feature.feature)
        }
    }

    private fun refreshAll() {
        // Bounds are read once and shared by every layer; the loop walks featureStates rather than
        // zoneLayers.
        val bounds = currentBounds()
        synchronized(lock) {
            featureStates.forEach { (layer, features) -> updateFeatureVisibility(layer, bounds) }
        }
    }

    /**
     * Records every feature with selected=false and inBounds from the intersects check. Features
     * outside the bounds are taken out of the layer, so it starts with only in-bounds ones.
     */
    private fun indexFeatures(layer: GeoJsonLayer, bounds: LatLngBounds) {
        synchronized(lock) {
            val features = mutableListOf<FeatureState>()
            val iterator = layer.features.iterator()
            while (iterator.hasNext()) {
                val feature = iterator.next()
                if (intersects(feature, bounds)) {
                    features += FeatureState(feature, inBounds = true, selected = false)
                } else {
                    features += FeatureState(feature, inBounds = false, selected = false)
                    iterator.remove()
                    layer.removeFeature(feature)
                }
            }
            featureStates[layer] = features
        }
    }

    /**
     * selected is the selection state the feature was last added under, not whether its layer is
     * selected now.
     */
    private class FeatureState(
        val feature: GeoJsonFeature,
        var inBounds: Boolean,
        var selected: Boolean
    )

    private class FeatureLayerPair(
        val feature: FeatureState,
        val layer: GeoJsonLayer
    )
}
