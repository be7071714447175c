/*
 * Adds two DOUBLE cost columns to current_parkings; both default to 0, so existing rows read 0
 * rather than NULL.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Adds the discounted amount and the total cost to current_parkings.
 */
class Migration34 {

    fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN discounted_amount DOUBLE DEFAULT 0;")
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN total_cost DOUBLE DEFAULT 0;")
    }
}
