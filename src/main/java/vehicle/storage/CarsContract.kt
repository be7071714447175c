/*
 * Holds the content URI of the cars table under the app's content provider authority and the
 * columns read from it.
 */
package vehicle.storage

import android.net.Uri
import android.provider.BaseColumns
import se.drareto.client.android.storage.DraretoContentProvider

internal object CarsContract {
    val contentUri: Uri =
        Uri.parse("content://${DraretoContentProvider.authority}/cars")
    val projection: Array<String> = arrayOf(
        BaseColumns._ID,
        "server_id",
        "car_nbr",
        "sticker",
        "nickname",
        "color",
        "model",
    )
}
