/*
 * Creates the ev_charge_sessions table with a single CREATE TABLE statement, which SQLite rejects
 * if the table already exists, so it must run only once.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Creates ev_charge_sessions; AddChargePointChargingEffectMigration later adds the charging
 * effect column.
 */
class Migration30 {

    fun migrate(database: SQLiteDatabase) {
        // _id is the local autoincrement row key, separate from id; the charge point cost is
        // stored flat as unit, amount, currency code and currency symbol columns.
        database.execSQL(
            """
                CREATE TABLE ev_charge_sessions (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    id INTEGER,
                    zone_id INTEGER,
                    charge_point_id INTEGER,
                    charge_point_name TEXT,
                    charge_point_description TEXT,
                    charge_point_cost_unit TEXT,
                    charge_point_cost_amount DOUBLE,
                    charge_point_cost_currency_code TEXT,
                    charge_point_cost_currency_symbol TEXT,
                    start_time INTEGER,
                    end_time INTEGER,
                    payment_account_id TEXT,
                    status TEXT,
                    parking_id INTEGER
                );
                """
        )
    }
}
