/*
 * Two zone lists, for zones at the position and zones near it; either list may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NearbyParkingZonesDto(
    val parkingZonesAtPosition: List<ParkingZoneDto>?,
    val parkingZonesNearbyPosition: List<ParkingZoneDto>?,
)
