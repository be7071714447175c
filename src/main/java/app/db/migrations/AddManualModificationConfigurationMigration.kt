/*
 * Adds a manual_modification_configuration text column to current_parkings. It has no default, so
 * existing rows hold null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddManualModificationConfigurationMigration {

    private fun addManualModificationConfigurationColumn(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE current_parkings ADD COLUMN manual_modification_configuration TEXT;"
        )
    }

    fun migrate(database: SQLiteDatabase) {
        addManualModificationConfigurationColumn(database)
    }
}
