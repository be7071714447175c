/*
 * Maps favourite parking zones between ParkingZoneDbo and the favourites content provider table
 * through the ContentRepository base, which receives the URI, columns, id column and sort order
 * from the overrides here. Reading a row also queries the display message table for that zone, so
 * each loaded zone costs one extra query. Writing stores only the zone's own columns; display
 * messages are not written by this class.
 */
package app.parkingzone

import app.zonemessage.CachedDisplayMessage
import app.parkingzone.message.DisplayMessageContract
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import database.ContentRepository
import database.getBoolean
import database.getLong
import database.getStringOrEmpty

class ParkingZoneTable(private val contentResolver: ContentResolver):
        ContentRepository<ParkingZoneDbo, Long>(contentResolver) {
    override fun contentUri(): Uri = FavoritesContract.contentUri

    override fun projection(): Array<String> = FavoritesContract.projection

    /**
     * Ids are the server ids, not the local _ID column.
     */
    override fun idColumn(): String = "server_id"

    override fun sortOrder(): String = "last_used DESC"

    private fun loadDisplayMessages(parkingZoneId: Long): List<CachedDisplayMessage> {
        val messages = mutableListOf<CachedDisplayMessage>()
        var cursor: Cursor? = null

        try {
            cursor = contentResolver.query(
                DisplayMessageContract.contentUri,
                DisplayMessageContract.projection,
                "parking_zone_id=?",
                arrayOf(parkingZoneId.toString()),
                "_id ASC"
            )

            // query can return null, in which case the loop is skipped and an empty list is
            // returned.
            while (cursor?.moveToNext() == true) {
                val type = cursor.getStringOrEmpty("type")
                val text = cursor.getStringOrEmpty("text")
                messages.add(CachedDisplayMessage(type, text))
            }
        } finally {
            // Runs even when reading a row throws, so the cursor is closed on every path.
            cursor?.close()
        }

        return messages
    }

    override fun fromCursor(cursor: Cursor): ParkingZoneDbo {
        val id = cursor.getLong("server_id")
        val zoneCode = cursor.getStringOrEmpty("zone_id")
        val name = cursor.getStringOrEmpty("name")
        val address = cursor.getStringOrEmpty("address")
        val city = cursor.getStringOrEmpty("city")
        // A stored 0 becomes null, and toContentValues leaves last_used out when it is null, so 0
        // and an unset value read back the same way.
        val lastUsed = cursor.getLong("last_used").let { if (it == 0L) null else it }
        // Messages are matched by server_id, for example zone 42 loads the rows with
        // parking_zone_id=42 in _id order.
        val displayMessages = loadDisplayMessages(id)
        val zoneType = cursor.getStringOrEmpty("zone_type")
        val hasEvCharging = cursor.getBoolean("has_ev_charging")

        return ParkingZoneDbo(id, zoneCode, name, address, city, lastUsed, displayMessages, zoneType, hasEvCharging)
    }

    override fun idOf(item: ParkingZoneDbo): Long = item.id

    override fun toContentValues(item: ParkingZoneDbo): ContentValues {
        return ContentValues().apply {
            put("server_id", item.id)
            put("zone_id", item.zoneCode)
            put("name", item.name)
            put("address", item.address)
            put("city", item.city)
            if (item.lastUsedTimestamp != null) {
                put("last_used", item.lastUsedTimestamp)
            }
            put("zone_type", item.zoneType)
            put("has_ev_charging", item.hasEvCharging)
        }
    }
}
