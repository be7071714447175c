/*
 * Search list entries are either a city or a parking zone paired with an optional favorite.
 */
package parkingzone

import favorites.Favorite

sealed class SearchItem {
    data class CityItem(val city: City, val distance: Int?) : SearchItem()
    data class ParkingZoneItem(val parkingZone: ParkingZone, val favorite: Favorite?) : SearchItem()
}
