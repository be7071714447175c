/*
 * Reads long-term parking rows into SylaTroDbo and writes them back as ContentValues. It supplies
 * the URI, projection, id column and sort order through the ContentRepository overrides, all taken
 * from SylaTroContract.
 */
package app.longterm

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import database.ContentRepository
import database.getBoolean
import database.getLong
import database.getStringOrEmpty

/**
 * Maps long-term parkings between SylaTroDbo and the content provider through the base
 * ContentRepository.
 */
internal class SylaTroDao(
    contentResolver: ContentResolver
) : ContentRepository<SylaTroDbo, Long>(contentResolver) {

    override fun contentUri(): Uri = SylaTroContract.contentUri

    override fun idColumn() = SylaTroContract.Columns.ID

    override fun projection() = SylaTroContract.columns

    /**
     * Builds the string "is_subscription ASC, end_time ASC". Rows are ordered by the subscription
     * flag first, and rows with the same flag come out earliest end time first.
     */
    override fun sortOrder() = SylaTroContract.Columns.SUBSCRIPTION +
            " ASC, " + SylaTroContract.Columns.END_TIME +
            " ASC"

    /**
     * A row that has not been stored yet (databaseId null) reports id 0.
     */
    override fun idOf(item: SylaTroDbo) = item.databaseId ?: 0

    /**
     * The arguments bind to the SylaTroDbo constructor by position, so their order must follow its
     * parameters. For example, END_TIME lands in timeoutTime and STRING_PAYMENT_ACCOUNT_ID in
     * paymentAccountId. The _id column fills databaseId.
     */
    override fun fromCursor(cursor: Cursor): SylaTroDbo = SylaTroDbo(
        cursor.getLong(SylaTroContract.Columns.ID),
        cursor.getStringOrEmpty(SylaTroContract.Columns.PURCHASE_ID),
        cursor.getLong(SylaTroContract.Columns.SERVER_ID),
        cursor.getLong(SylaTroContract.Columns.END_TIME),
        cursor.getLong(SylaTroContract.Columns.NOTIFICATION_TIME),
        cursor.getLong(SylaTroContract.Columns.PARKING_ZONE_ID),
        cursor.getStringOrEmpty(SylaTroContract.Columns.PARKING_ZONE_NAME),
        cursor.getStringOrEmpty(SylaTroContract.Columns.PARKING_ZONE_ADDRESS),
        cursor.getStringOrEmpty(SylaTroContract.Columns.PARKING_ZONE_CITY),
        cursor.getLong(SylaTroContract.Columns.FEE_ZONE_ID),
        cursor.getLong(SylaTroContract.Columns.CAR_ID),
        cursor.getStringOrEmpty(SylaTroContract.Columns.STRING_PAYMENT_ACCOUNT_ID),
        cursor.getBoolean(SylaTroContract.Columns.SUBSCRIPTION),
        cursor.getStringOrEmpty(SylaTroContract.Columns.COMMENT),
        cursor.getStringOrEmpty(SylaTroContract.Columns.MESSAGE),
        cursor.getStringOrEmpty(SylaTroContract.Columns.TICKET_NAME)
    )

    /**
     * The _id column is not put, so databaseId is never written by this method. timeoutTime goes
     * into end_time, the column that sortOrder uses.
     */
    override fun toContentValues(item: SylaTroDbo): ContentValues {
        val values = ContentValues()

        values.put(SylaTroContract.Columns.SERVER_ID, item.serverId)
        values.put(SylaTroContract.Columns.END_TIME, item.timeoutTime)
        values.put(SylaTroContract.Columns.NOTIFICATION_TIME, item.notificationTime)
        values.put(SylaTroContract.Columns.PARKING_ZONE_ID, item.parkingZoneId)
        values.put(SylaTroContract.Columns.PARKING_ZONE_NAME, item.parkingZoneName)
        values.put(SylaTroContract.Columns.PARKING_ZONE_ADDRESS, item.parkingZoneAddress)
        values.put(SylaTroContract.Columns.PARKING_ZONE_CITY, item.parkingZoneCity)
        values.put(SylaTroContract.Columns.FEE_ZONE_ID, item.feeZoneId)
        values.put(SylaTroContract.Columns.CAR_ID, item.carId)
        values.put(SylaTroContract.Columns.STRING_PAYMENT_ACCOUNT_ID, item.paymentAccountId)
        values.put(SylaTroContract.Columns.SUBSCRIPTION, item.subscription)
        values.put(SylaTroContract.Columns.COMMENT, item.comment)
        values.put(SylaTroContract.Columns.MESSAGE, item.message)
        values.put(SylaTroContract.Columns.TICKET_NAME, item.ticketName)
        values.put(SylaTroContract.Columns.PURCHASE_ID, item.purchaseId)

        return values
    }
}
