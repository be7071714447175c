/*
 * Maps rows of the current_parkings provider table to CyraToDbo and back by supplying what
 * ContentRepository declares: the URI, the column list, the key column, the sort order and the two
 * conversions. toContentValues turns an item into column values for writes. fromCursor rebuilds an
 * item from the cursor's current row. idOf gives the key that matches idColumn.
 */
package app.parking.shortterm

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import database.ContentRepository
import database.getBoolean
import database.getDouble
import database.getInt
import database.getLong
import database.getStringOrEmpty

class CyraToStore(
    contentResolver: ContentResolver
) : ContentRepository<CyraToDbo, Long>(contentResolver) {
    override fun contentUri(): Uri = CyraToContract.contentUri

    override fun projection(): Array<String> = CyraToContract.projection

    /**
     * Rows are keyed by the server's id, not the provider's _id, which is why idOf returns
     * item.id.
     */
    override fun idColumn() = "server_id"

    /**
     * Rows come back with the earliest end_time first; the string takes the form of an SQL ORDER
     * BY clause.
     */
    override fun sortOrder() = "end_time ASC"

    /**
     * No _id value is put here; item.id is written into server_id.
     */
    override fun toContentValues(item: CyraToDbo) = ContentValues().apply {
        put("server_id", item.id)
        put("space_id", item.parkingZoneId)
        put("fee_zone_id", item.feeZoneId)
        put("start_time", item.startTime)
        put("end_time", item.endTime)
        put("max_timeout", item.maxTimeoutInMinutes)
        put("car_id", item.carId)
        put("payment_account_id_string", item.paymentAccountId)
        put("server_parked_time", item.parkedTime)
        put("server_parked_cost", item.cost)
        put("server_parked_fee", item.fee)
        put("server_parked_vat", item.vat)
        put("comment", item.comment)
        // isFinished goes through the Boolean overload of put, and fromCursor reads it back with
        // getBoolean.
        put("is_finished", item.isFinished)
        put("message", item.message)
        put("manual_modification_configuration", item.manualModificationConfiguration)
        put("currency_code", item.currencyCode)
        put("currency_symbol", item.currencySymbol)
        put("purchase_id", item.purchaseId)
        put("discounted_amount", item.discountedAmount)
        put("reserved_to", item.reservedTo)
        put("total_cost", item.totalCost)
    }

    /**
     * Each column is looked up by name with the database helpers. Text columns go through
     * getStringOrEmpty to match the non-null String fields of CyraToDbo.
     */
    override fun fromCursor(cursor: Cursor) = CyraToDbo(
        id = cursor.getLong("server_id"),
        parkingZoneId = cursor.getLong("space_id"),
        feeZoneId = cursor.getLong("fee_zone_id"),
        carId = cursor.getLong("car_id"),
        startTime = cursor.getLong("start_time"),
        endTime = cursor.getLong("end_time"),
        maxTimeoutInMinutes = cursor.getInt("max_timeout"),
        isFinished = cursor.getBoolean("is_finished"),
        parkedTime = cursor.getInt("server_parked_time"),
        cost = cursor.getDouble("server_parked_cost"),
        fee = cursor.getDouble("server_parked_fee"),
        vat = cursor.getDouble("server_parked_vat"),
        comment = cursor.getStringOrEmpty("comment"),
        paymentAccountId = cursor.getStringOrEmpty("payment_account_id_string"),
        currencyCode = cursor.getStringOrEmpty("currency_code"),
        currencySymbol = cursor.getStringOrEmpty("currency_symbol"),
        message = cursor.getStringOrEmpty("message"),
        manualModificationConfiguration = cursor.getStringOrEmpty("manual_modification_configuration"),
        purchaseId = cursor.getStringOrEmpty("purchase_id"),
        discountedAmount = cursor.getDouble("discounted_amount"),
        reservedTo = cursor.getLong("reserved_to"),
        totalCost = cursor.getDouble("total_cost")
    )

    /**
     * Must stay in step with idColumn: both use the server id, so keys taken from items match the
     * key column.
     */
    override fun idOf(item: CyraToDbo) = item.id
}
