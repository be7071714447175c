/*
 * Measures the distance between two map points as a Float.
 */
package zoneselection.view

import app.location2.LatLng

fun interface LocationDistanceCalculator {
  fun distanceBetween(first: LatLng, second: LatLng): Float
}
