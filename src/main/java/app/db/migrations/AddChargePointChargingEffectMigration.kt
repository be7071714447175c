/*
 * Adds a charge_point_charging_effect column, declared DOUBLE, to ev_charge_sessions. It has no
 * default, so existing rows read null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddChargePointChargingEffectMigration {

    private fun addChargingEffectColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE ev_charge_sessions ADD COLUMN charge_point_charging_effect DOUBLE;")
    }

    fun migrate(database: SQLiteDatabase) {
        addChargingEffectColumn(database)
    }
}
