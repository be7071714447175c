/*
 * Maps available-discount rows between the content provider and AvailableDiscountDbo. It fills in
 * the hooks of ContentRepository: the URI, id column, projection and sort order come from
 * AvailableDiscountContract, and each row is converted from a Cursor and back to ContentValues.
 */
package discount

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import database.ContentRepository
import database.getLong
import database.getString
import database.getStringOrEmpty

class AvailableDiscountDao(contentResolver: ContentResolver) :
    ContentRepository<AvailableDiscountDbo, Long>(contentResolver) {

    override fun contentUri(): Uri = AvailableDiscountContract.contentUri

    override fun idColumn(): String = "_id"

    override fun projection(): Array<String> = AvailableDiscountContract.projection

    /**
     * Rows come back ordered by purchase_id, ascending.
     */
    override fun sortOrder(): String = "purchase_id ASC"

    /**
     * purchaseId is the only non-null field of the Dbo, so its column is read with
     * getStringOrEmpty while the others use getString.
     */
    override fun fromCursor(cursor: Cursor): AvailableDiscountDbo =
        AvailableDiscountDbo(
            databaseId = cursor.getLong("_id"),
            id = cursor.getString("available_discount_id"),
            header = cursor.getString("header"),
            genericDescription = cursor.getString("generic_description"),
            codeInputFieldLabel = cursor.getString("code_input_field_label"),
            codeInputFieldExample = cursor.getString("code_input_field_example"),
            purchaseId = cursor.getStringOrEmpty("purchase_id")
        )

    /**
     * A Dbo with no databaseId yet reports 0L as its id.
     */
    override fun idOf(item: AvailableDiscountDbo): Long = item.databaseId ?: 0L

    override fun toContentValues(item: AvailableDiscountDbo): ContentValues =
        ContentValues().apply {
            // _id is not put here, so these values carry no row id.
            put("available_discount_id", item.id)
            put("header", item.header)
            put("generic_description", item.genericDescription)
            put("code_input_field_label", item.codeInputFieldLabel)
            put("code_input_field_example", item.codeInputFieldExample)
            put("purchase_id", item.purchaseId)
        }
}
