/*
 * Maps discount-application rows between the content provider and DiscountApplicationDbo. It
 * supplies ContentRepository with the URI, id column, projection and sort order from
 * DiscountApplicationContract, and converts each row from a Cursor and back to ContentValues.
 */
package discount

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import database.ContentRepository
import database.getDouble
import database.getLong
import database.getString

class DiscountApplicationDao(contentResolver: ContentResolver) :
    ContentRepository<DiscountApplicationDbo, Long>(contentResolver) {

    override fun contentUri(): Uri = DiscountApplicationContract.contentUri

    override fun idColumn(): String = "_id"

    override fun projection(): Array<String> = DiscountApplicationContract.projection

    /**
     * Rows come back ordered by purchase_id, ascending.
     */
    override fun sortOrder(): String = "purchase_id ASC"

    /**
     * All fields of DiscountApplicationDbo are nullable, and discounted_amount is the one column
     * read as a Double.
     */
    override fun fromCursor(cursor: Cursor): DiscountApplicationDbo =
        DiscountApplicationDbo(
            databaseId = cursor.getLong("_id"),
            id = cursor.getString("discount_application_id"),
            status = cursor.getString("status"),
            message = cursor.getString("message"),
            discountedAmount = cursor.getDouble("discounted_amount"),
            purchaseId = cursor.getString("purchase_id"),
            currencyCode = cursor.getString("currency_code"),
            currencySymbol = cursor.getString("currency_symbol")
        )

    /**
     * A Dbo without a databaseId reports 0L as its id.
     */
    override fun idOf(item: DiscountApplicationDbo): Long = item.databaseId ?: 0L

    override fun toContentValues(item: DiscountApplicationDbo): ContentValues =
        ContentValues().apply {
            // _id is not put here, so these values carry no row id; every other projection column
            // is written.
            put("discount_application_id", item.id)
            put("status", item.status)
            put("message", item.message)
            put("discounted_amount", item.discountedAmount)
            put("purchase_id", item.purchaseId)
            put("currency_code", item.currencyCode)
            put("currency_symbol", item.currencySymbol)
        }
}
