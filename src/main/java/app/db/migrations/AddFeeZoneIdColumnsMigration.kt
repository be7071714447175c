/*
 * Adds an integer fee_zone_id column to current_parkings and then to long_term_parkings. Existing
 * rows in either table read null, since no default is declared.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddFeeZoneIdColumnsMigration {

    private fun addCurrentFeeZoneIdColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN fee_zone_id INTEGER;")
    }

    private fun addLongTermFeeZoneIdColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN fee_zone_id INTEGER;")
    }

    fun migrate(database: SQLiteDatabase) {
        addCurrentFeeZoneIdColumn(database)
        addLongTermFeeZoneIdColumn(database)
    }
}
