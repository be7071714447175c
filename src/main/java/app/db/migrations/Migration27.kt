/*
 * Adds two TEXT columns to payment_accounts; rows stored before this migration read NULL in both.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Adds the payment account type as a string and the account description.
 */
class Migration27 {

    fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE payment_accounts ADD COLUMN type_string TEXT;")
        database.execSQL("ALTER TABLE payment_accounts ADD COLUMN description TEXT;")
    }
}
