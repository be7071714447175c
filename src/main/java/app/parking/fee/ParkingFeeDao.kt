/*
 * Maps rows of current parking fees from the content provider to ParkingFeeDbo and back. It
 * supplies the URI, the id column, the projection and the ascending _ID sort order that
 * ContentRepository uses, so queries return fees in id order.
 */
package app.parking.fee

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import database.ContentRepository
import database.getDouble
import database.getLong
import database.getStringOrEmpty

class ParkingFeeDao(contentResolver: ContentResolver) :
    ContentRepository<ParkingFeeDbo, Long>(contentResolver) {
    override fun contentUri(): Uri {
        return ParkingFeeContract.contentUri
    }

    /**
     * The id column reported here is the _ID column, the same one that idOf and the sort order
     * use.
     */
    override fun idColumn() = ParkingFeeContract.ID

    override fun idOf(item: ParkingFeeDbo) = item.id

    override fun projection() = ParkingFeeContract.projection

    override fun sortOrder() = ParkingFeeContract.ID + " ASC"

    /**
     * The id is not put into the values: writes carry only parking id, fee and label, and the
     * row's _ID is not taken from the item.
     */
    override fun toContentValues(item: ParkingFeeDbo): ContentValues {
        return ContentValues().apply {
            put(ParkingFeeContract.PARKING_ID, item.parkingId)
            put(ParkingFeeContract.FEE, item.fee)
            put(ParkingFeeContract.LABEL, item.label)
        }
    }

    /**
     * The constructor arguments follow ParkingFeeDbo's order of id, parkingId, fee and label, and
     * the label is read through getStringOrEmpty to fit the non-null label field.
     */
    override fun fromCursor(cursor: Cursor): ParkingFeeDbo {
        return ParkingFeeDbo(
            cursor.getLong(ParkingFeeContract.ID),
            cursor.getLong(ParkingFeeContract.PARKING_ID),
            cursor.getDouble(ParkingFeeContract.FEE),
            cursor.getStringOrEmpty(ParkingFeeContract.LABEL)
        )
    }
}
