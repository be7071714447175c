/*
 * Creates the business_accounts table and adds business_account_id, defaulting to 0, to
 * long_term_parkings. The ALTER needs long_term_parkings to exist; CreateLongTermParkingsMigration
 * creates it.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class CreateBusinessAccountsMigration {

    /**
     * server_id has no unique constraint, so the table accepts repeated server ids.
     */
    private fun createBusinessAccountsTable(database: SQLiteDatabase) {
        database.execSQL(
            """
                CREATE TABLE business_accounts (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    server_id INTEGER,
                    name VARCHAR(255)
                );
                """
        )
    }

    private fun addBusinessAccountIdColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN business_account_id INTEGER DEFAULT 0;")
    }

    fun migrate(database: SQLiteDatabase) {
        createBusinessAccountsTable(database)
        addBusinessAccountIdColumn(database)
    }
}
