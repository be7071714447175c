/*
 * Maps vehicle rows between the cars content provider and VehicleDbo, supplying the base
 * repository with the URI, columns, sort order and the id column.
 */
package vehicle.storage

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import database.ContentRepository
import database.getBoolean
import database.getInt
import database.getLong
import database.getString
import database.getStringOrEmpty

class VehicleDboTable(contentResolver: ContentResolver) :
    ContentRepository<VehicleDbo, Long>(contentResolver) {
    /**
     * The id comes from server_id, not the local _ID column, matching idColumn and idOf.
     */
    override fun fromCursor(cursor: Cursor): VehicleDbo = with (cursor) {
        VehicleDbo(
            id = getLong("server_id"),
            licenseNbr = getStringOrEmpty("car_nbr"),
            hasSticker = getBoolean("sticker"),
            nickname = getStringOrEmpty("nickname"),
            color = getString("color"),
            model = getInt("model"),
        )
    }

    override fun toContentValues(item: VehicleDbo): ContentValues = ContentValues().apply {
        put("server_id", item.id)
        put("car_nbr", item.licenseNbr)
        put("sticker", item.hasSticker)
        put("nickname", item.nickname)
        put("color", item.color)
        put("model", item.model)
    }

    override fun idColumn() = "server_id"

    /**
     * Sorts case-insensitively by nickname, then license number, so nicknames "bus" and "Car" list
     * bus first.
     */
    override fun sortOrder(): String = "nickname COLLATE NOCASE ASC, car_nbr COLLATE NOCASE ASC"

    override fun contentUri() = CarsContract.contentUri

    override fun projection() = CarsContract.projection

    override fun idOf(item: VehicleDbo) = item.id
}
