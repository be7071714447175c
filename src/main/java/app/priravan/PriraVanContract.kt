/*
 * Gives the content URI of DraretoContentProvider's ev_charge_sessions table and its column
 * projection. PriraVanDao reads both through these two getters.
 */
package app.priravan

import android.net.Uri
import se.drareto.client.android.storage.DraretoContentProvider

object PriraVanContract {

    fun getContentUri(): Uri = CONTENT_URI

    fun getColumns(): Array<String> = COLUMNS

    private val CONTENT_URI: Uri = Uri.parse(
        "content://" + DraretoContentProvider.authority + "/ev_charge_sessions"
    )

    /**
     * PriraVanDao reads columns by name, not position. _id is in the projection but is never
     * mapped into PriraVanDbo.
     */
    private val COLUMNS = arrayOf(
        "_id",
        "id",
        "zone_id",
        "charge_point_id",
        "charge_point_name",
        "charge_point_description",
        "charge_point_charging_effect",
        "charge_point_cost_unit",
        "charge_point_cost_amount",
        "charge_point_cost_currency_code",
        "charge_point_cost_currency_symbol",
        "start_time",
        "end_time",
        "payment_account_id",
        "status",
        "parking_id"
    )
}
