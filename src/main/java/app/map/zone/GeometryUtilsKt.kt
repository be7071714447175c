/*
 * Works out where to place a marker or label for a GeoJSON line or polygon, and checks which
 * features fall inside a map area. For a line, the center is the middle of its bounds when it has
 * two points, and the point at half its length along the path when it has more. For a polygon, the
 * center is the middle of its bounding box if that point lies inside the polygon, and otherwise
 * the nearest point on the polygon's edge. The overlap test builds a LatLngQuad box from the
 * feature's coordinates and checks it against the given bounds. The private helpers measure
 * distances in meters with SphericalUtil but interpolate in plain degrees.
 */
package app.map.zone

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import com.google.maps.android.data.Geometry
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonPolygon

/**
 * Calculate the center of a line string or polygon [Geometry].
 */
fun Geometry<Any>?.centerOf(): LatLng? = when (this) {
    is GeoJsonLineString -> lineCenter(this)
    is GeoJsonPolygon -> polygonCenter(this)
    else -> null
}

/**
 * Returns null for fewer than two points. A two-point line takes the center of its LatLngBounds,
 * which is also the midpoint of the segment.
 */
fun lineCenter(lineString: GeoJsonLineString): LatLng? {
    val points = lineString.coordinates
    return when {
        points.size == 2 -> boundsCenter(points)
        points.size > 2 -> pointAtHalfLength(points)
        else -> null
    }
}

/**
 * Walks the segments and subtracts each segment's length in meters until it reaches the one
 * holding the midpoint. Example: segments of 100 m and 300 m give 400 m, so 200 m remain. The
 * first segment leaves 100 m, and the second ends at ratio 100/300, one third of the way along it.
 * If every point is the same, no segment is longer than the 0 m that remain, so the result is
 * null.
 */
private fun pointAtHalfLength(points: List<LatLng>): LatLng? {
    val lineLength = perimeterLength(points)
    var remaining = lineLength / 2
    for (i in points.windowed(2)) {
        val p0 = i[0]
        val p1 = i[1]
        val delta = distanceBetween(p0, p1)
        // The strict comparison means a midpoint that falls exactly on a vertex is returned from
        // the next segment at ratio 0, which is that same vertex.
        if (delta > remaining) {
            return interpolate(p0, p1, remaining / delta)
        }
        remaining -= delta
    }

    return null
}

/**
 * The coordinates are a list of rings, and all rings are flattened into one box and one inside
 * test. An empty ring list gives null.
 */
fun polygonCenter(polygon: GeoJsonPolygon): LatLng? {
    val points = polygon.coordinates
    if (points.isEmpty()) {
        return null
    }

    val bounds = LatLngBounds.Builder()
    for (location in points.flatten()) {
        bounds.include(location)
    }
    // The box center can fall outside an L- or U-shaped polygon, so it is then moved to the
    // nearest point on the edge.
    val boundsCenter = bounds.build().center
    return if (boundsCenter.containsPoint(polygon)) {
        boundsCenter
    } else {
        polygon.nearestBoundaryPoint(boundsCenter)
    }
}

private fun boundsCenter(points: List<LatLng>): LatLng {
    val bounds = LatLngBounds.Builder()
    for (location in points) {
        bounds.include(location)
    }
    val boundsCenter = bounds.build().center
    return boundsCenter
}

/**
 * Projects the point onto the segment, treating radian latitude and longitude as flat x and y. u
 * is the fraction along the segment and is clamped to the endpoints. Example: p1 (0,0), p2 (0,2)
 * and point (1,1) give u = 2/4 = 0.5, which is (0,1). The fraction does not change with uniform
 * scaling, so it is applied again in degrees.
 */
private fun closestPointOnSegment(point: LatLng, p1: LatLng, p2: LatLng): LatLng {
    // Equal endpoints would make the divisor below zero.
    if (p1 == p2) {
        return p1
    }

    val lat = Math.toRadians(point.latitude)
    val lng = Math.toRadians(point.longitude)
    val p1Lat = Math.toRadians(p1.latitude)
    val p1Lng = Math.toRadians(p1.longitude)
    val p2Lat = Math.toRadians(p2.latitude)
    val p2Lng = Math.toRadians(p2.longitude)

    val xd = p2Lat - p1Lat
    val yd = p2Lng - p1Lng

    val u = ((lat - p1Lat) * xd + (lng - p1Lng) * yd) / (xd * xd + yd * yd)

    if (u <= 0) {
        return p1
    } else if (u >= 1) {
        return p2
    }

    return LatLng(p1.latitude + u * (p2.latitude - p1.latitude), p1.longitude + u * (p2.longitude - p1.longitude))
}

/**
 * Checks each pair of neighbouring points in the flattened rings, wrapping from the last point
 * back to the first. PolyUtil's distance in meters picks the segment, and closestPointOnSegment
 * then finds the point on it. The -1 start value makes the first segment always count. With no
 * points, the input point is returned.
 */
private fun GeoJsonPolygon.nearestBoundaryPoint(point: LatLng): LatLng {
    val points = coordinates.flatten()
    var shortestDistance = -1.0
    var closestPoint = point

    for (i in points.indices) {
        val p1 = points[i]
        val p2 = points[if (i + 1 >= points.size) 0 else i + 1]

        val distance = PolyUtil.distanceToLine(point, p1, p2)
        if (shortestDistance < 0 || distance < shortestDistance) {
            closestPoint = closestPointOnSegment(point, p1, p2)
            shortestDistance = distance
        }
    }

    return closestPoint
}

/**
 * Uses PolyUtil with geodesic edges, over all rings flattened into one list.
 */
private fun LatLng.containsPoint(polygon: GeoJsonPolygon): Boolean =
    PolyUtil.containsLocation(this, polygon.coordinates.flatten(), true)

/**
 * Linear in degrees: ratio 0 gives p0 and ratio 1 gives p1.
 */
private fun interpolate(p0: LatLng, p1: LatLng, ratio: Double) =
    LatLng(
        p0.latitude + ratio * (p1.latitude - p0.latitude),
        p0.longitude + ratio * (p1.longitude - p0.longitude)
    )

/**
 * Sum of the great-circle distances in meters between neighbouring points. The last point is not
 * joined back to the first.
 */
private fun perimeterLength(points: List<LatLng>) = points.windowed(2).sumOf { (p1, p2) ->
    distanceBetween(p1, p2)
}

private fun distanceBetween(p1: LatLng, p2: LatLng) = SphericalUtil.computeDistanceBetween(p1, p2)

/**
 * Whether the bounding area of the feature's line string or polygon overlaps [bounds].
 */
fun intersects(feature: GeoJsonFeature, bounds: LatLngBounds): Boolean {
    return when (val geometry = feature.geometry) {
        is GeoJsonLineString -> {
            // Empty coordinates must be caught here, because fromCoordinates calls first(), which
            // throws on an empty list.
            if (geometry.coordinates.isEmpty()) {
                false
            } else {
                val quad = LatLngQuad.fromCoordinates(geometry.coordinates)
                quad.overlaps(bounds)
            }
        }

        is GeoJsonPolygon -> {
            if (geometry.coordinates.isEmpty()) {
                false
            } else {
                // All rings are flattened, so the box covers every ring.
                val quad = LatLngQuad.fromCoordinates(geometry.coordinates.flatten())
                quad.overlaps(bounds)
            }
        }

        else -> false
    }
}

/**
 * An approximation of how wide a [VisibleRegion] is.
 */
fun visibleRegionRadius(region: VisibleRegion): Float {
    // Distance in meters from the far-left corner to the near-right corner. A 2000 m diagonal
    // gives 1000f.
    val diagonalDistance = distanceBetween(region.farLeft, region.nearRight)
    return ((diagonalDistance / 2).toFloat())
}
