/*
 * Adds a country_code column to users. No default is declared, so existing rows read null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddUserCountryCodeMigration {

    private fun addCountryCodeColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE users ADD COLUMN country_code VARCHAR(255);")
    }

    fun migrate(database: SQLiteDatabase) {
        addCountryCodeColumn(database)
    }
}
