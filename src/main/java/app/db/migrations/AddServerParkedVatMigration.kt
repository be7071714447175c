/*
 * Adds a server_parked_vat column, declared DOUBLE, to current_parkings. It has no default, so
 * existing rows read null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddServerParkedVatMigration {

    private fun addServerParkedVatColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN server_parked_vat DOUBLE;")
    }

    fun migrate(database: SQLiteDatabase) {
        addServerParkedVatColumn(database)
    }
}
