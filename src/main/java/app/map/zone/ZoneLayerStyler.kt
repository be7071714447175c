/*
 * Picks colors and widths for a zone's GeoJSON layer in its selected or plain state. If any
 * feature carries stroke, fill and selected properties, colors come from feature properties. They
 * are set once on the layer's default styles when every feature has the same four colors, or per
 * feature otherwise. With no such feature, colors come from resources chosen by zone subtype.
 * Widths always come from dimension resources for the chosen state.
 */
package app.map.zone

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import com.google.maps.android.data.geojson.GeoJsonMultiLineString
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonPolygon
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle
import zone.Zone
import org.json.JSONException
import org.json.JSONObject
import app.platform.withAlpha
import app.platform.parseColorOr
import resources.ColorRes
import app.resources.DimenRes

internal class ZoneLayerStyler {
    /**
     * This is true only when all three keys are present, so a feature with stroke and fill but no
     * selected object does not count.
     */
    private fun hasSelectedStyle(feature: GeoJsonFeature): Boolean {
        return feature.hasProperty(KEY_STROKE) && feature.hasProperty(KEY_FILL) && feature.hasProperty(KEY_SELECTED)
    }

    /**
     * One qualifying feature is enough to switch the whole layer to property-based styling.
     */
    private fun hasStyledFeatures(layer: GeoJsonLayer): Boolean {
        for (feature in layer.features) {
            if (hasSelectedStyle(feature)) {
                return true
            }
        }
        return false
    }

    private fun hasStyleProperties(feature: GeoJsonFeature): Boolean {
        // Any property at all, not only the style keys, lets applyStyles style the feature.
        return feature.propertyKeys.count() > 0
    }

    /**
     * Compares each feature's plain and selected stroke and fill with the first feature's, where
     * null matches null. Example: two features both with stroke #FF0000 but fills #00FF00 and
     * #0000FF give false. An empty layer gives true.
     */
    private fun hasUniformStyle(layer: GeoJsonLayer): Boolean {
        val firstFeature = layer.features.firstOrNull()
        if (firstFeature != null) {
            val stroke = readColor(firstFeature, KEY_STROKE, KEY_STROKE_OPACITY)
            val fill = readColor(firstFeature, KEY_FILL, KEY_FILL_OPACITY)
            val selectedStroke = readSelectedColor(firstFeature, KEY_STROKE, KEY_STROKE_OPACITY)
            val selectedFill = readSelectedColor(firstFeature, KEY_FILL, KEY_FILL_OPACITY)
            for (feature in layer.features) {
                val strokeColor = readColor(feature, KEY_STROKE, KEY_STROKE_OPACITY)
                val fillColor = readColor(feature, KEY_FILL, KEY_FILL_OPACITY)
                val strokeColorSelected = readSelectedColor(feature, KEY_STROKE, KEY_STROKE_OPACITY)
                val fillColorSelected = readSelectedColor(feature, KEY_FILL, KEY_FILL_OPACITY)
                if (strokeColor == stroke && fillColor == fill && strokeColorSelected == selectedStroke && fillColorSelected == selectedFill) {
                    continue
                } else {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns null when the color key is absent. Example: stroke "#FF0000" with stroke-opacity
     * "0.5" passes 0.5f to withAlpha. An opacity of "abc" throws NumberFormatException and the
     * parsed color is kept unchanged.
     */
    private fun readColor(feature: GeoJsonFeature, key: String, keyOpacity: String): Int? {
        if (feature.hasProperty(key)) {
            val rgb = feature.getProperty(key)
            var color = parseColorOr(rgb)
            if (feature.hasProperty(keyOpacity)) {
                try {
                    val alpha = feature.getProperty(keyOpacity).toFloat()
                    color = withAlpha(color, alpha)
                } catch (e: NumberFormatException) {
                    // ignore
                }
            }
            return color
        }
        return null
    }

    /**
     * The selected property holds a JSON object string with the same keys, such as
     * {"stroke":"#00FF00","stroke-opacity":0.8}. Text that does not parse as JSON gives null.
     * Unlike readColor, the opacity is applied without checking that it is present.
     */
    private fun readSelectedColor(feature: GeoJsonFeature, key: String, keyOpacity: String): Int? {
        if (feature.hasProperty(KEY_SELECTED)) {
            try {
                val styleProperty = feature.getProperty(KEY_SELECTED)
                val styleParts = JSONObject(styleProperty)
                val rgb = styleParts.optString(key)
                var color = parseColorOr(rgb)
                color = withAlpha(color, styleParts.optDouble(keyOpacity).toFloat())
                return color
            } catch (e: JSONException) {
            }
        }
        return null
    }

    private fun applyFeatureStyle(feature: GeoJsonFeature, context: Context, selected: Boolean) {
        // Only line and polygon geometries are styled; points and other geometries keep the style
        // they had.
        when (feature.geometry) {
            is GeoJsonLineString,
            is GeoJsonMultiLineString -> applyLineFeatureStyle(feature, context, selected)

            is GeoJsonPolygon,
            is GeoJsonMultiPolygon -> applyFillFeatureStyle(feature, context, selected)
        }
    }

    private fun applyLineFeatureStyle(feature: GeoJsonFeature, context: Context, selected: Boolean) {
        // The feature's existing style is reused when present. A null color leaves the previous
        // color in place, while the width is always set for the state.
        val style = feature.lineStringStyle ?: GeoJsonLineStringStyle()
        val color = if (selected) {
            readSelectedColor(feature, KEY_STROKE, KEY_STROKE_OPACITY)
        } else {
            readColor(feature, KEY_STROKE, KEY_STROKE_OPACITY)
        }
        if (color != null) {
            style.color = color
        }
        style.width = context.resources
            .getDimensionPixelSize(if (selected) DimenRes.selectedLineWidth else DimenRes.lineWidth).toFloat()
        feature.lineStringStyle = style
    }

    private fun applyFillFeatureStyle(feature: GeoJsonFeature, context: Context, selected: Boolean) {
        // Fill and stroke are resolved independently, so a feature can change one and keep the
        // other.
        val style = feature.polygonStyle ?: GeoJsonPolygonStyle()
        val fill = if (selected) {
            readSelectedColor(feature, KEY_FILL, KEY_FILL_OPACITY)
        } else {
            readColor(feature, KEY_FILL, KEY_FILL_OPACITY)
        }
        if (fill != null) {
            style.fillColor = fill
        }
        val stroke = if (selected) {
            readSelectedColor(feature, KEY_STROKE, KEY_STROKE_OPACITY)
        } else {
            readColor(feature, KEY_STROKE, KEY_STROKE_OPACITY)
        }
        if (stroke != null) {
            style.strokeColor = stroke
        }
        style.strokeWidth = context.resources
            .getDimensionPixelSize(if (selected) DimenRes.selectedFillStrokeWidth else DimenRes.fillStrokeWidth).toFloat()
        feature.polygonStyle = style
    }

    private fun applyStyles(layer: GeoJsonLayer, context: Context, selected: Boolean) {
        for (feature in layer.features) {
            // Features without any properties keep the layer's default styles.
            if (hasStyleProperties(feature)) {
                applyFeatureStyle(feature, context, selected)
            }
        }
    }

    /**
     * Reads only the first feature, which hasUniformStyle showed matches the rest. Fill is applied
     * only when a stroke was found, and the widths are set even for an empty layer.
     */
    private fun applyLayerStyle(layer: GeoJsonLayer, context: Context, selected: Boolean) {
        val firstFeature = layer.features.firstOrNull()
        if (firstFeature != null) {
            val stroke = if (selected) {
                readSelectedColor(firstFeature, KEY_STROKE, KEY_STROKE_OPACITY)
            } else {
                readColor(firstFeature, KEY_STROKE, KEY_STROKE_OPACITY)
            }
            val fill = if (selected) {
                readSelectedColor(firstFeature, KEY_FILL, KEY_FILL_OPACITY)
            } else {
                readColor(firstFeature, KEY_FILL, KEY_FILL_OPACITY)
            }
            if (stroke != null) {
                layer.defaultLineStringStyle.color = stroke
                layer.defaultPolygonStyle.strokeColor = stroke
                if (fill != null) {
                    layer.defaultPolygonStyle.fillColor = fill
                }
            }
        }
        layer.defaultLineStringStyle.width = context.resources
            .getDimensionPixelSize(if (selected) DimenRes.selectedLineWidth else DimenRes.lineWidth).toFloat()
        layer.defaultPolygonStyle.strokeWidth = context.resources
            .getDimensionPixelSize(if (selected) DimenRes.selectedFillStrokeWidth else DimenRes.fillStrokeWidth).toFloat()
    }

    /**
     * Resource colors are chosen by zone subtype and used when no feature carries its own style.
     * Widths use the selected dimensions.
     */
    private fun applySelectedStyle(zoneLayer: ZoneLayer, context: Context) {
        // Apply line style.
        zoneLayer.layer.defaultLineStringStyle.color = ContextCompat.getColor(
            context,
            when (zoneLayer.zone) {
                is Zone.ParkingZone -> ColorRes.parkingSelectedLineColor
                is Zone.EvChargingZone -> ColorRes.evSelectedLineColor
            }
        )
        zoneLayer.layer.defaultLineStringStyle.width = context.resources.getDimensionPixelSize(DimenRes.selectedLineWidth).toFloat()
        // Apply fill style.
        val styleColors = when (zoneLayer.zone) {
            is Zone.ParkingZone -> ColorRes.parkingSelectedFillColor to ColorRes.parkingSelectedFillStrokeColor
            is Zone.EvChargingZone -> ColorRes.evSelectedFillColor to ColorRes.evSelectedFillStrokeColor
        }
        zoneLayer.layer.defaultPolygonStyle.fillColor = ContextCompat.getColor(context, styleColors.first)
        zoneLayer.layer.defaultPolygonStyle.strokeColor = ContextCompat.getColor(context, styleColors.second)
        zoneLayer.layer.defaultPolygonStyle.strokeWidth = context.resources.getDimensionPixelSize(DimenRes.selectedFillStrokeWidth).toFloat()
    }

    /**
     * Mirrors applySelectedStyle with the plain color and width resources.
     */
    private fun applyDefaultStyle(zoneLayer: ZoneLayer, context: Context) {
        // Apply line style.
        zoneLayer.layer.defaultLineStringStyle.color = ContextCompat.getColor(
            context,
            when (zoneLayer.zone) {
                is Zone.ParkingZone -> ColorRes.parkingLineColor
                is Zone.EvChargingZone -> ColorRes.evChargingLineColor
            }
        )
        zoneLayer.layer.defaultLineStringStyle.width = context.resources.getDimensionPixelSize(DimenRes.lineWidth).toFloat()
        // Apply Fill style.
        val styleColors = when (zoneLayer.zone) {
            is Zone.ParkingZone -> ColorRes.parkingFillColor to ColorRes.parkingFillStrokeColor
            is Zone.EvChargingZone -> ColorRes.evFillColor to ColorRes.evFillStrokeColor
        }
        zoneLayer.layer.defaultPolygonStyle.fillColor = ContextCompat.getColor(context, styleColors.first)
        zoneLayer.layer.defaultPolygonStyle.strokeColor = ContextCompat.getColor(context, styleColors.second)
        zoneLayer.layer.defaultPolygonStyle.strokeWidth = context.resources.getDimensionPixelSize(DimenRes.fillStrokeWidth).toFloat()
    }

    /**
     * The styling source is decided anew on each call by scanning the features, so adding style
     * properties to a layer changes which branch runs.
     */
    fun applyStyle(zoneLayer: ZoneLayer, context: Context, selected: Boolean) {
        if (hasStyledFeatures(zoneLayer.layer)) {
            if (hasUniformStyle(zoneLayer.layer)) {
                // All features share one style, so the layer's default styles are used.
                applyLayerStyle(zoneLayer.layer, context, selected)
            } else {
                applyStyles(zoneLayer.layer, context, selected)
            }
        } else {
            if (selected) {
                applySelectedStyle(zoneLayer, context)
            } else {
                applyDefaultStyle(zoneLayer, context)
            }
        }
    }

    /**
     * GeoJSON feature property names. The selected property holds a JSON object string keyed by
     * the other four.
     */
    companion object {
        private const val KEY_STROKE = "stroke"
        private const val KEY_STROKE_OPACITY = "stroke-opacity"
        private const val KEY_FILL = "fill"
        private const val KEY_FILL_OPACITY = "fill-opacity"
        private const val KEY_SELECTED = "selected"
    }
}
