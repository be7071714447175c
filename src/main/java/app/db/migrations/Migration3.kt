/*
 * Adds an INTEGER server_id to long_term_parkings; rows that existed before this migration hold
 * NULL there.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Adds the server id to long_term_parkings; PaymentAccountMigration matches long-term parkings by it.
 */
class Migration3 {

    fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN server_id INTEGER;")
    }
}
