/*
 * Adds is_finished, server_parked_time, server_parked_cost and server_parked_fee to
 * current_parkings, using one ALTER TABLE statement per column.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddParkedStatusColumnsMigration {

    private fun addParkedStatusColumns(database: SQLiteDatabase) {
        // The two integer columns default to 0 for existing rows. The two DOUBLE columns have no
        // default and start as null.
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN is_finished INTEGER DEFAULT 0;")
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN server_parked_time INTEGER DEFAULT 0;")
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN server_parked_cost DOUBLE;")
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN server_parked_fee DOUBLE;")
    }

    fun migrate(database: SQLiteDatabase) {
        addParkedStatusColumns(database)
    }
}
