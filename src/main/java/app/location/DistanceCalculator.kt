/*
 * Computes the distance in meters between two LatLng points with the platform
 * Location.distanceBetween.
 */
package app.location

import android.location.Location
import app.location2.LatLng
import zoneselection.view.LocationDistanceCalculator

class DistanceCalculator : LocationDistanceCalculator {
    override fun distanceBetween(
        coordinate1: LatLng,
        coordinate2: LatLng
    ): Float {
        // distanceBetween writes its results into this array, and index 0 holds the distance.
        val distance = FloatArray(1)
        Location.distanceBetween(
            coordinate1.lat, coordinate1.lng,
            coordinate2.lat, coordinate2.lng,
            distance
        )
        return distance[0]
    }
}
