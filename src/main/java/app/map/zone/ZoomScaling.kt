package app.map.zone

import kotlin.math.pow

/**
 * Scales a pixel size with the zoom level, halving it for every level below the max zoom.
 */
fun scaledSize(
    size: Int,
    zoom: Float,
    maxZoom: Float?
): Int {
    // At max zoom the factor is 1, so size 200 gives 50; one level below gives 25. A null max zoom
    // keeps the factor at 1.
    val factor = zoomFactor(zoom, maxZoom)

    val scale = size * 0.25f * factor
    return scale.toInt()
}

/**
 * A factor that can be used to scale in pixels from a base zoom level.
 */
private fun zoomFactor(zoom: Float, maxZoom: Float?): Double {
    val base = 2.0
    val power = if (maxZoom == null) 0.0 else (maxZoom - zoom).toDouble()
    return 1 / base.pow(power)
}
