/*
 * Holds a serializable closed set of place search hits: either a city with an optional distance or
 * a single parking zone.
 */
package parkingzone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial names are fixed so that stored and transmitted data keep their format.
@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.PlaceSearchResult")
sealed class PlaceSearchResult {
    /**
     * A null distance is allowed, so a city hit can exist without any distance value.
     */
    @Serializable
    @SerialName("se.drareto.client.android.domain.parkingzone.PlaceSearchResult.CitySearchResult")
    data class CitySearchResult(val city: City, val distance: Int?) : PlaceSearchResult()
    /**
     * Unlike the city variant, a parking zone hit carries no distance field.
     */
    @Serializable
    @SerialName("se.drareto.client.android.domain.parkingzone.PlaceSearchResult.ParkingZoneSearchResult")
    data class ParkingZoneSearchResult(val parkingZone: ParkingZone) : PlaceSearchResult()
}
