/*
 * Adds a modification_prohibited integer flag to current_parkings, so existing rows read 0 rather
 * than null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddModificationProhibitedMigration {

    private fun addModificationProhibitedColumn(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE current_parkings ADD COLUMN modification_prohibited INTEGER DEFAULT 0;"
        )
    }

    fun migrate(database: SQLiteDatabase) {
        addModificationProhibitedColumn(database)
    }
}
