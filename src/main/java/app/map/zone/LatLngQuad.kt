/*
 * Models an axis-aligned box, built from the minimum and maximum latitude and longitude of a list
 * of points, and tests it against a LatLngBounds. The test passes when any box corner lies inside
 * the bounds, or when the latitude and longitude ranges overlap.
 */
package app.map.zone

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Holds four latitude/longitude points that defines a rectangular area.
 */
internal class LatLngQuad(
    private val northWest: LatLng,
    private val northEast: LatLng,
    private val southEast: LatLng,
    private val southWest: LatLng,
) {

    /**
     * True when any corner is inside the bounds. This is false when the bounds lie wholly inside
     * the quad, which encloses covers.
     */
    fun intersects(bounds: LatLngBounds): Boolean =
        bounds.contains(northWest) || bounds.contains(northEast) || bounds.contains(southEast) || bounds.contains(
            southWest
        )

    /**
     * Strict range overlap on both axes. Example: a quad spanning 0..10 in both axes and bounds
     * from (2,2) to (3,3) have no corner inside, but 10>2, 10>2, 0<3 and 0<3 make this true.
     */
    fun encloses(bounds: LatLngBounds): Boolean =
            northEast.latitude > bounds.southwest.latitude
            && northEast.longitude > bounds.southwest.longitude
            && southWest.latitude < bounds.northeast.latitude
            && southWest.longitude < bounds.northeast.longitude

    fun overlaps(bounds: LatLngBounds): Boolean = intersects(bounds) || encloses(bounds)

    companion object Factory {

        // coordinates must be non-empty, or first() throws NoSuchElementException. A single point
        // gives a box whose four corners are equal.
        fun fromCoordinates(coordinates: List<LatLng>): LatLngQuad {
            var maxLat = coordinates.first().latitude
            var minLng = coordinates.first().longitude
            var minLat = coordinates.first().latitude
            var maxLng = coordinates.first().longitude

            for (location in coordinates) {
                if (location.latitude > maxLat) {
                    maxLat = location.latitude
                }
                if (location.longitude < minLng) {
                    minLng = location.longitude
                }
                if (location.latitude < minLat) {
                    minLat = location.latitude
                }
                if (location.longitude > maxLng) {
                    maxLng = location.longitude
                }
            }

            return LatLngQuad(
                LatLng(maxLat, minLng),
                LatLng(maxLat, maxLng),
                LatLng(minLat, maxLng),
                LatLng(minLat, minLng)
            )
        }
    }
}
