/*
 * Zones at a position and zones near it; either list may be null.
 */
package se.drareto.client.android.common.model

data class NearbyParkingZones(
    val parkingZonesAtPosition: List<ParkingZone>?,
    val parkingZonesNearbyPosition: List<ParkingZone>?
)
