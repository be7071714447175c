/*
 * Adds currency_code and currency_symbol columns to current_parkings. Existing rows take the
 * declared defaults SEK and kr instead of null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddCurrencyColumnsMigration {

    private fun addCurrencyColumns(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN currency_code VARCHAR(25) DEFAULT \"SEK\";")
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN currency_symbol VARCHAR(25) DEFAULT \"kr\";")
    }

    fun migrate(database: SQLiteDatabase) {
        addCurrencyColumns(database)
    }
}
