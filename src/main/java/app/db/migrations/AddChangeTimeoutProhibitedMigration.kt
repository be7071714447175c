/*
 * Adds a change_timeout_prohibited integer column to current_parkings, so existing rows read 0
 * rather than null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddChangeTimeoutProhibitedMigration {

    private fun addChangeTimeoutProhibitedColumn(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE current_parkings ADD COLUMN change_timeout_prohibited INTEGER DEFAULT 0;"
        )
    }

    fun migrate(database: SQLiteDatabase) {
        addChangeTimeoutProhibitedColumn(database)
    }
}
