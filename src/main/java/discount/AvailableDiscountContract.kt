/*
 * Describes where available-discount rows live in the content provider and which columns a query
 * returns; AvailableDiscountDao uses both.
 */
package discount

import android.net.Uri
import se.drareto.client.android.storage.DraretoContentProvider

object AvailableDiscountContract {

    val contentUri: Uri =
        Uri.parse("content://${DraretoContentProvider.authority}/available_discounts")

    val projection = arrayOf(
        "_id",
        "available_discount_id",
        "header",
        "generic_description",
        "code_input_field_label",
        "code_input_field_example",
        "purchase_id"
    )
}
