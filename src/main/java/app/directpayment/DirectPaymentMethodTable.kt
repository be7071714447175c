/*
 * Maps DirectPaymentMethodDbo to and from rows at the direct_payment_methods content URI by
 * supplying the overrides the ContentRepository base needs: the URI, the projection, the id
 * column, the sort order and both conversions. fromCursor and toContentValues use the same five
 * column names as the contract's projection.
 */
package app.directpayment

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import database.ContentRepository
import database.getBoolean
import database.getStringOrEmpty

/**
 * Direct payment methods keyed by their reference.
 */
class DirectPaymentMethodTable(contentResolver: ContentResolver) :
    ContentRepository<DirectPaymentMethodDbo, String>(contentResolver) {
    override fun contentUri() = DirectPaymentMethodContract.contentUri

    override fun projection() = DirectPaymentMethodContract.projection

    /**
     * idColumn and idOf must name the same field; both use reference, not the _id column.
     */
    override fun idColumn() = "reference"

    override fun idOf(item: DirectPaymentMethodDbo) = item.reference

    /**
     * _id is used only for ordering; fromCursor never copies it into the Dbo.
     */
    override fun sortOrder() = "_id ASC"

    override fun fromCursor(cursor: Cursor) = DirectPaymentMethodDbo(
        type = cursor.getStringOrEmpty("type"),
        reference = cursor.getStringOrEmpty("reference"),
        preferred = cursor.getBoolean("preferred"),
        humanReadableIdentifier = cursor.getStringOrEmpty("humanReadableIdentifier"),
        providerName = cursor.getStringOrEmpty("providerName")
    )

    override fun toContentValues(item: DirectPaymentMethodDbo) = ContentValues().apply {
        put("type", item.type)
        put("reference", item.reference)
        put("preferred", item.preferred)
        put("humanReadableIdentifier", item.humanReadableIdentifier)
        put("providerName", item.providerName)
    }
}
