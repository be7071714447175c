/*
 * Content URI and column list for the zone message table under the provider's authority. The
 * projection order gives cursor columns 0 to 3.
 */
package app.parkingzone.message

import android.net.Uri
import android.provider.BaseColumns
import se.drareto.client.android.storage.DraretoContentProvider

object DisplayMessageContract {
    val contentUri: Uri = Uri.parse("content://${DraretoContentProvider.authority}/parking_zone_messages")

    val projection: Array<String> = arrayOf(BaseColumns._ID, "type", "text", "parking_zone_id")
}
