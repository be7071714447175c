/*
 * Defines the content URI, the column names and the projection for current parking fees in the
 * app's content provider; ParkingFeeDao reads and writes rows through these.
 */
package app.parking.fee

import android.net.Uri
import android.provider.BaseColumns
import se.drareto.client.android.storage.DraretoContentProvider

object ParkingFeeContract {
    val contentUri: Uri =
        Uri.parse("content://" + DraretoContentProvider.authority + "/current_parking_fees")

    const val ID = BaseColumns._ID
    const val FEE = "fee"
    const val LABEL = "label"
    const val PARKING_ID = "parking_id"

    /**
     * The order of this array is the order of the columns in query results.
     */
    val projection = arrayOf(
        ID, FEE, LABEL, PARKING_ID,
    )
}
