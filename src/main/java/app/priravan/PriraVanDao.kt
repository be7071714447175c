/*
 * Converts charge-session rows to PriraVanDbo and back for the ContentRepository base class, which
 * gets its URI, projection, id column and sort order from the overrides here. fromCursor and
 * toContentValues cover the same fifteen columns, all but _id. They differ in one place: on
 * reading, end_time and parking_id values of 0 or less become null. On writing, a null is stored
 * as null.
 */
package app.priravan

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import database.ContentRepository
import database.getDouble
import database.getLong
import database.getString
import database.getStringOrEmpty

class PriraVanDao(contentResolver: ContentResolver) :
    ContentRepository<PriraVanDbo, Long>(contentResolver) {

    /**
     * Name, description, payment account and status use getStringOrEmpty because they fill
     * non-null String fields. The cost and effect columns feed nullable fields.
     */
    override fun fromCursor(cursor: Cursor): PriraVanDbo = PriraVanDbo(
        id = cursor.getLong("id"),
        zoneId = cursor.getLong("zone_id"),
        chargePointId = cursor.getLong("charge_point_id"),
        chargePointName = cursor.getStringOrEmpty("charge_point_name"),
        chargePointDescription = cursor.getStringOrEmpty("charge_point_description"),
        chargePointChargingEffect = cursor.getDouble("charge_point_charging_effect"),
        chargePointCostUnit = cursor.getString("charge_point_cost_unit"),
        chargePointCostAmount = cursor.getDouble("charge_point_cost_amount"),
        chargePointCostCurrencyCode = cursor.getString("charge_point_cost_currency_code"),
        chargePointCostCurrencySymbol = cursor.getString("charge_point_cost_currency_symbol"),
        startTime = cursor.getLong("start_time"),
        endTime = cursor.getLong("end_time").takeIf { it > 0 },
        paymentAccountId = cursor.getStringOrEmpty("payment_account_id"),
        status = cursor.getStringOrEmpty("status"),
        parkingId = cursor.getLong("parking_id").takeIf { it > 0 }
    )

    /**
     * Items are identified by the session id field, matching idColumn, not by the provider's _id.
     */
    override fun idOf(item: PriraVanDbo): Long = item.id

    override fun toContentValues(item: PriraVanDbo): ContentValues = ContentValues().apply {
        put("id", item.id)
        put("zone_id", item.zoneId)
        put("charge_point_id", item.chargePointId)
        put("charge_point_name", item.chargePointName)
        put("charge_point_description", item.chargePointDescription)
        put("charge_point_charging_effect", item.chargePointChargingEffect)
        put("charge_point_cost_unit", item.chargePointCostUnit)
        put("charge_point_cost_amount", item.chargePointCostAmount)
        put("charge_point_cost_currency_code", item.chargePointCostCurrencyCode)
        put("charge_point_cost_currency_symbol", item.chargePointCostCurrencySymbol)
        put("start_time", item.startTime)
        // A null endTime or parkingId is written as null, not as 0. fromCursor also returns null
        // for these fields whenever it reads a value of 0 or less.
        put("end_time", item.endTime)
        put("payment_account_id", item.paymentAccountId)
        put("status", item.status)
        put("parking_id", item.parkingId)
    }

    override fun contentUri(): Uri = PriraVanContract.getContentUri()

    override fun idColumn(): String = "id"

    override fun projection(): Array<String> = PriraVanContract.getColumns()

    /**
     * Sessions come back oldest start first, e.g. start_time 100 before 200.
     */
    override fun sortOrder(): String = "start_time ASC"
}
