/*
 * Maps favorite rows between the favorites content provider and FavoriteDbo objects by supplying
 * the hooks a ContentRepository base class calls. FavoritesContract supplies the URI and
 * projection, fromCursor reads each column by name into a FavoriteDbo, and toContentValues writes
 * the same eight fields back.
 */
package app.favorites

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import database.ContentRepository
import database.getBoolean
import database.getLong
import database.getStringOrEmpty

class FavoriteDao(contentResolver: ContentResolver): ContentRepository<FavoriteDbo, Long>(contentResolver) {
    /**
     * Rows are matched by the server id, not by the provider's local _ID column, so idOf must
     * return that same server id.
     */
    override fun idColumn() = FavoritesContract.Columns.SERVER_ID
    override fun projection() = FavoritesContract.getProjection()
    override fun contentUri() = FavoritesContract.getContentUri()
    /**
     * Query results come back ordered by the name column, ascending.
     */
    override fun sortOrder() = "${FavoritesContract.Columns.NAME} ASC"
    /**
     * Columns are read by name, so their order in the projection does not matter; the local _ID
     * column is projected but never copied into the object.
     */
    override fun fromCursor(cursor: Cursor) =
        FavoriteDbo(cursor.getLong(FavoritesContract.Columns.SERVER_ID),
                    cursor.getStringOrEmpty(FavoritesContract.Columns.NAME),
                    cursor.getBoolean(FavoritesContract.Columns.DISCONTINUED),
                    cursor.getLong(FavoritesContract.Columns.PARKING_ZONE_ID),
                    cursor.getStringOrEmpty(FavoritesContract.Columns.PARKING_ZONE_NAME),
                    cursor.getStringOrEmpty(FavoritesContract.Columns.PARKING_ZONE_ADDRESS),
                    cursor.getStringOrEmpty(FavoritesContract.Columns.PARKING_ZONE_CITY),
                    cursor.getStringOrEmpty(FavoritesContract.Columns.PARKING_ZONE_CODE))
    override fun toContentValues(item: FavoriteDbo) = ContentValues().apply {
        put(FavoritesContract.Columns.SERVER_ID, item.id)
        put(FavoritesContract.Columns.NAME, item.name)
        put(FavoritesContract.Columns.DISCONTINUED, item.discontinued)
        put(FavoritesContract.Columns.PARKING_ZONE_ID, item.parkingZoneId)
        put(FavoritesContract.Columns.PARKING_ZONE_NAME, item.parkingZoneName)
        put(FavoritesContract.Columns.PARKING_ZONE_ADDRESS, item.parkingZoneAddress)
        put(FavoritesContract.Columns.PARKING_ZONE_CITY, item.parkingZoneCity)
        put(FavoritesContract.Columns.PARKING_ZONE_CODE, item.parkingZoneCode)
    }
    override fun idOf(item: FavoriteDbo) = item.id
}
