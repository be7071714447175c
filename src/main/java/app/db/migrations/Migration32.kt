/*
 * Adds the same TEXT purchase_id column to current_parkings and long_term_parkings, leaving it
 * NULL on rows already stored.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Adds the purchase id to short-term and long-term parkings.
 */
class Migration32 {

    fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN purchase_id TEXT;")
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN purchase_id TEXT;")
    }
}
