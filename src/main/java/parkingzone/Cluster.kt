package parkingzone

import app.location2.LatLng

/**
 * The zones of one city, shown on the map as a single marker at its centre.
 */
data class Cluster(
    val center: LatLng?,
    val numberOfParkingZones: Int,
    val numberOfZonesWithEvCharging: Int?,
)
