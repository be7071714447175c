/*
 * Names the direct_payment_methods content URI under the provider authority and the projection;
 * these column names must match the keys DirectPaymentMethodTable reads and writes.
 */
package app.directpayment

import android.net.Uri
import android.provider.BaseColumns
import se.drareto.client.android.storage.DraretoContentProvider

object DirectPaymentMethodContract {
    val contentUri: Uri = Uri.parse("content://${DraretoContentProvider.authority}/direct_payment_methods")

    val projection: Array<String> = arrayOf(
        BaseColumns._ID,
        "type",
        "reference",
        "preferred",
        "humanReadableIdentifier",
        "providerName"
    )
}
