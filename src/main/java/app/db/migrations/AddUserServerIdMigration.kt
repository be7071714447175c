/*
 * Adds server_id to users only when the column is not already there. This means migrate does not
 * fail with a duplicate-column error on a table that already has it.
 */
package app.db.migrations

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

class AddUserServerIdMigration {

    private fun columnExists(database: SQLiteDatabase, tableName: String, columnName: String): Boolean {
        var cursor: Cursor? = null
        return try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names.
            // getColumnIndex gives -1 for a missing name, and an SQLiteException, such as a
            // missing table, also counts as missing.
            cursor = database.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            cursor.getColumnIndex(columnName) != -1
        } catch (e: SQLiteException) {
            false
        } finally {
            cursor?.close()
        }
    }

    private fun addServerIdIfMissing(database: SQLiteDatabase) {
        if (!columnExists(database, "users", "server_id")) {
            database.execSQL("ALTER TABLE users ADD COLUMN server_id INTEGER;")
        }
    }

    fun migrate(database: SQLiteDatabase) {
        addServerIdIfMissing(database)
    }
}
