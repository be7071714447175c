/*
 * Receives the adapter's taps on zone, favorite and add rows.
 */
package app.favorites3

import favorites.Favorite
import zone.Zone

interface FavoritesListener {
    fun onZoneSelected(zone: Zone)
    fun onFavoriteSelected(favorite: Favorite)
    fun onAddRequested()
}
