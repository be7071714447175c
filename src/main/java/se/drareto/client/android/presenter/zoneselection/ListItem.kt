/*
 * The row kinds a zone selection list can hold: parking or EV charging zones, each paired with an
 * optional matching favorite; an empty-state message that records whether a filter is active; and
 * fixed filter-active and loading marker rows.
 */
package se.drareto.client.android.presenter.zoneselection

import evcharging.EvChargingZone
import favorites.Favorite
import parkingzone.ParkingZone

sealed class ListItem {
    data class ParkingZoneListItem(
        val parkingZone: ParkingZone,
        val favorite: Favorite?,
    ) : ListItem()

    data class EvChargingZoneListItem(
        val evChargingZone: EvChargingZone,
        val favorite: Favorite?,
    ) : ListItem()

    data class EmptyListItem(
        val message: String,
        val hasActiveFilter: Boolean,
    ) : ListItem()

    data object FilterActiveListItem : ListItem()

    data object LoadingListItem : ListItem()
}
