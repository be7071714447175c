/*
 * Describes where discount-application rows live in the content provider and which columns
 * DiscountApplicationDao queries.
 */
package discount

import android.net.Uri
import se.drareto.client.android.storage.DraretoContentProvider

object DiscountApplicationContract {

    val contentUri: Uri =
        Uri.parse("content://${DraretoContentProvider.authority}/discount_applications")

    val projection = arrayOf(
        "_id",
        "discount_application_id",
        "status",
        "message",
        "discounted_amount",
        "purchase_id",
        "currency_code",
        "currency_symbol"
    )
}
