/*
 * Defines the favorites provider URI, column names and default projection that FavoriteDao uses
 * for every query and write.
 */
package app.favorites

import android.net.Uri
import android.provider.BaseColumns
import se.drareto.client.android.storage.DraretoContentProvider

object FavoritesContract {
    object Columns {
        /**
         * Local row id from BaseColumns, kept apart from SERVER_ID, which FavoriteDao uses as the
         * row key.
         */
        const val ID = BaseColumns._ID
        const val SERVER_ID = "server_id"
        const val PARKING_ZONE_ID = "parking_zone_id"
        const val NAME = "name"
        const val DISCONTINUED = "discontinued"
        const val PARKING_ZONE_NAME = "parking_zone_name"
        const val PARKING_ZONE_ADDRESS = "parking_zone_address"
        const val PARKING_ZONE_CITY = "parking_zone_city"
        const val PARKING_ZONE_CODE = "parking_zone_code"
    }

    /**
     * Built once, when the object is first used, from the provider's authority plus the favorites
     * path.
     */
    private val contentUri =
            Uri.parse("content://${DraretoContentProvider.authority}/favorites")

    /**
     * Every column that FavoriteDao.fromCursor reads must be listed here, or the cursor will not
     * contain it.
     */
    private val columns = arrayOf(
            Columns.ID,
            Columns.SERVER_ID,
            Columns.PARKING_ZONE_ID,
            Columns.NAME,
            Columns.DISCONTINUED,
            Columns.PARKING_ZONE_NAME,
            Columns.PARKING_ZONE_ADDRESS,
            Columns.PARKING_ZONE_CITY,
            Columns.PARKING_ZONE_CODE)

    fun getContentUri() = contentUri
    /**
     * Returns the same array instance on every call, so a caller that changes it changes later
     * projections too.
     */
    fun getProjection() = columns
}
