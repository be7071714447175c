/*
 * Maps PaymentAccountDbo to and from rows of the payment accounts content URI, supplying the URI,
 * projection, sort order and id column that ContentRepository needs. Rows are keyed by the string
 * payment_account_id column rather than BaseColumns._ID. Results come back sorted by name in
 * ascending order.
 */
package app.payment.storage

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import database.ContentRepository
import database.getBoolean
import database.getStringOrEmpty

class PaymentAccountDao(contentResolver: ContentResolver) : ContentRepository<PaymentAccountDbo, String>(contentResolver) {
    override fun contentUri() = PaymentAccountContract.contentUri

    override fun idColumn(): String = COLUMN_ACCOUNT_ID

    override fun projection(): Array<String> = PaymentAccountContract.projection

    override fun sortOrder(): String = "$COLUMN_ACCOUNT_NAME ASC"

    override fun fromCursor(cursor: Cursor): PaymentAccountDbo {
        return PaymentAccountDbo(
            id = cursor.getStringOrEmpty(COLUMN_ACCOUNT_ID),
            name = cursor.getStringOrEmpty(COLUMN_ACCOUNT_NAME),
            type = cursor.getStringOrEmpty(COLUMN_ACCOUNT_TYPE),
            supportsEvCharging = cursor.getBoolean(COLUMN_SUPPORTS_EV_CHARGING),
            description = cursor.getStringOrEmpty(COLUMN_DESCRIPTION)
        )
    }

    /**
     * This must return the same value that toContentValues writes under idColumn, or lookups by id
     * will not match the stored rows.
     */
    override fun idOf(item: PaymentAccountDbo): String {
        return item.id
    }

    /**
     * Writes the same five columns that fromCursor reads, so a write followed by a read keeps
     * every field. _ID is never written.
     */
    override fun toContentValues(item: PaymentAccountDbo): ContentValues {
        return ContentValues().apply {
            put(COLUMN_ACCOUNT_ID, item.id)
            put(COLUMN_ACCOUNT_NAME, item.name)
            put(COLUMN_ACCOUNT_TYPE, item.type)
            put(COLUMN_SUPPORTS_EV_CHARGING, item.supportsEvCharging)
            put(COLUMN_DESCRIPTION, item.description)
        }
    }
}
