/*
 * Only EV charging rows, and parking rows whose zone has EV charging, count as selectable.
 */
package se.drareto.client.android.presenter.zoneselection

fun ListItem.isSelectable(): Boolean =
    when (this) {
        is ListItem.EvChargingZoneListItem -> true
        is ListItem.ParkingZoneListItem -> parkingZone.hasEvCharging
        else -> false
    }
