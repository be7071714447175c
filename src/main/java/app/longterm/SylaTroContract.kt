/*
 * Defines the content URI, the projection and the column names through which long-term parkings
 * are read and written; SylaTroDao takes all three from here.
 */
package app.longterm

import android.net.Uri
import se.drareto.client.android.storage.DraretoContentProvider

object SylaTroContract {

    /**
     * The table path must match what DraretoContentProvider routes for long-term parkings.
     */
    val contentUri = Uri.parse("content://${DraretoContentProvider.authority}/long_term_parkings")

    /**
     * SylaTroDao uses this array as its projection. fromCursor reads values by column name rather
     * than by position in this array.
     */
    val columns = arrayOf(
        Columns.ID,
        Columns.SERVER_ID,
        Columns.PARKING_ZONE_ID,
        Columns.PARKING_ZONE_NAME,
        Columns.PARKING_ZONE_ADDRESS,
        Columns.PARKING_ZONE_CITY,
        Columns.FEE_ZONE_ID,
        Columns.CAR_ID,
        Columns.END_TIME,
        Columns.NOTIFICATION_TIME,
        Columns.PAYMENT_ACCOUNT_ID,
        Columns.SUBSCRIPTION,
        Columns.COMMENT,
        Columns.STRING_PAYMENT_ACCOUNT_ID,
        Columns.MESSAGE,
        Columns.TICKET_NAME,
        Columns.PURCHASE_ID
    )

    /**
     * Each value is a stored column name, and several differ from their constant names. For
     * example, PARKING_ZONE_ID is stored as lot_id and STRING_PAYMENT_ACCOUNT_ID as
     * payment_account_id_string, so queries must go through these constants.
     */
    object Columns {
        const val ID = "_id"
        const val SERVER_ID = "server_id"
        const val PARKING_ZONE_ID = "lot_id"
        const val PARKING_ZONE_NAME = "lot_name"
        const val PARKING_ZONE_ADDRESS = "lot_address"
        const val PARKING_ZONE_CITY = "lot_city"
        const val FEE_ZONE_ID = "fee_zone_id"
        const val CAR_ID = "car_id"
        const val END_TIME = "end_time"
        const val NOTIFICATION_TIME = "notification_time"
        const val PAYMENT_ACCOUNT_ID = "business_account_id"
        const val SUBSCRIPTION = "is_subscription"
        const val COMMENT = "comment"
        const val STRING_PAYMENT_ACCOUNT_ID = "payment_account_id_string"
        const val MESSAGE = "message"
        const val TICKET_NAME = "ticketName"
        const val PURCHASE_ID = "purchase_id"
    }
}
