/*
 * Adds business_account_id to current_parkings with a default of 0 for existing rows.
 * PaymentAccountMigration reads this column when it links payment accounts.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddCurrentParkingBusinessAccountIdMigration {

    private fun addBusinessAccountIdColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN business_account_id INTEGER DEFAULT 0;")
    }

    fun migrate(database: SQLiteDatabase) {
        addBusinessAccountIdColumn(database)
    }
}
