/*
 * Names the content URI and the columns for stored favourite parking zones, which ParkingZoneTable
 * reads and writes.
 */
package app.parkingzone

import android.net.Uri
import android.provider.BaseColumns
import se.drareto.client.android.storage.DraretoContentProvider

object FavoritesContract {
    val contentUri: Uri = Uri.parse("content://" + DraretoContentProvider.authority + "/favs")

    /**
     * _ID is part of the projection, but ParkingZoneTable keys rows by server_id.
     */
    val projection: Array<String> =
        arrayOf(
            BaseColumns._ID,
            "server_id",
            "name",
            "address",
            "city",
            "zone_id",
            "last_used",
            "zone_type",
            "has_ev_charging"
        )
}
