/*
 * A serializable search result holding a type string and a nullable parkingZone and city, with
 * constants naming two type values.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlaceSearchResultDto(
    val type: String,
    val parkingZone: ParkingZoneDto?,
    val city: CityDto?
) {

    companion object {
        const val TYPE_CITY = "CITY"
        const val TYPE_PARKING_ZONE = "PARKING_ZONE"
    }
}
