/*
 * Creates direct_payment_methods with a type, a reference, a preferred flag, a readable identifier
 * and a selection flag. RebuildDirectPaymentMethodsMigration later removes
 * isSelectedDirectPaymentMethod by copying the other columns into a new table.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class CreateDirectPaymentMethodsTableMigration {

    private fun createDirectPaymentMethodsTable(database: SQLiteDatabase) {
        database.execSQL(
            """
                CREATE TABLE direct_payment_methods (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    type TEXT,
                    reference TEXT,
                    preferred INTEGER,
                    humanReadableIdentifier TEXT,
                    isSelectedDirectPaymentMethod INTEGER
                );
                """
        )
    }

    fun migrate(database: SQLiteDatabase) {
        createDirectPaymentMethodsTable(database)
    }
}
