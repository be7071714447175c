/*
 * Adds reserved_to to current_parkings with a default of -1, so existing rows read -1 instead of
 * null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddReservedToColumnMigration {

    private fun addReservedToColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN reserved_to INTEGER DEFAULT -1;")
    }

    fun migrate(database: SQLiteDatabase) {
        addReservedToColumn(database)
    }
}
