/*
 * Defines the content URI and the column projection for payment accounts served by
 * DraretoContentProvider.
 */
package app.payment.storage

import android.net.Uri
import android.provider.BaseColumns
import se.drareto.client.android.storage.DraretoContentProvider

object PaymentAccountContract {
    val contentUri = Uri.parse("content://${DraretoContentProvider.authority}/payment_accounts")

    /**
     * The projection also includes BaseColumns._ID, which PaymentAccountDao does not map into
     * PaymentAccountDbo.
     */
    val projection = arrayOf(
        BaseColumns._ID,
        COLUMN_ACCOUNT_ID,
        COLUMN_ACCOUNT_NAME,
        COLUMN_ACCOUNT_TYPE,
        COLUMN_SUPPORTS_EV_CHARGING,
        COLUMN_DESCRIPTION)
}

const val COLUMN_ACCOUNT_ID = "payment_account_id"
const val COLUMN_ACCOUNT_NAME = "name"
const val COLUMN_ACCOUNT_TYPE = "type_string"
const val COLUMN_SUPPORTS_EV_CHARGING = "supports_ev_charging"
const val COLUMN_DESCRIPTION = "description"
