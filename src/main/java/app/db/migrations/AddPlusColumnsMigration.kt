/*
 * Adds plus_status and plus_parkings_wo_fee to users. On existing rows plus_status starts as null,
 * while plus_parkings_wo_fee starts at 0.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddPlusColumnsMigration {

    private fun addPlusColumns(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE users ADD COLUMN plus_status INTEGER;")
        database.execSQL("ALTER TABLE users ADD COLUMN plus_parkings_wo_fee INTEGER DEFAULT 0;")
    }

    fun migrate(database: SQLiteDatabase) {
        addPlusColumns(database)
    }
}
