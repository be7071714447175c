/*
 * Names the content URI and column list for the current_parkings table served by
 * DraretoContentProvider, so that CyraToStore reads and writes the same table and columns.
 */
package app.parking.shortterm

import android.net.Uri
import se.drareto.client.android.storage.DraretoContentProvider

object CyraToContract {
    /**
     * Built once from the provider's authority. CyraToStore returns it from contentUri().
     */
    val contentUri: Uri =
        Uri.parse("content://${DraretoContentProvider.authority}/current_parkings")

    /**
     * The names here must match the names that CyraToStore's toContentValues and fromCursor use,
     * because both look up columns by name.
     */
    val projection = arrayOf(
        "_id",
        "server_id",
        "space_id",
        "fee_zone_id",
        "start_time",
        "end_time",
        "max_timeout",
        "timeout",
        "car_id",
        "business_account_id",
        "is_finished",
        "server_parked_time",
        "server_parked_cost",
        "server_parked_fee",
        "server_parked_vat",
        "comment",
        "payment_account_id_string",
        "currency_code",
        "currency_symbol",
        "message",
        "purchase_id",
        "discounted_amount",
        "reserved_to",
        "total_cost",
        "manual_modification_configuration"
    )
}
