/*
 * Adds nickname, color and model columns to the cars table. None of them declares a default, so
 * existing rows read null in each.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddCarDetailsColumnsMigration {

    private fun addCarDetailsColumns(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE cars ADD COLUMN nickname VARCHAR(255);")
        database.execSQL("ALTER TABLE cars ADD COLUMN color VARCHAR(25);")
        database.execSQL("ALTER TABLE cars ADD COLUMN model INTEGER;")
    }

    fun migrate(database: SQLiteDatabase) {
        addCarDetailsColumns(database)
    }
}
