/*
 * Adds supports_ev_charging to payment_accounts; SQLite fills rows that already exist with the
 * DEFAULT of 0.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Adds the EV charging flag to payment_accounts.
 */
class Migration31 {

    fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE payment_accounts ADD COLUMN supports_ev_charging INTEGER DEFAULT 0;")
    }
}
