/*
 * Adds string account id columns: payment_account_id to payment_accounts, and
 * payment_account_id_string to current_parkings and long_term_parkings. All three share the same
 * declared default, so existing rows get that default instead of null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddPaymentAccountIdStringColumnsMigration {

    private fun addPaymentAccountsPaymentAccountIdColumn(database: SQLiteDatabase) {
        // This statement fails if payment_accounts does not exist yet; PaymentAccountMigration
        // creates that table.
        database.execSQL("ALTER TABLE payment_accounts ADD COLUMN payment_account_id VARCHAR(255) DEFAULT \"\";")
    }

    private fun addCurrentPaymentAccountIdStringColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN payment_account_id_string VARCHAR(255) DEFAULT \"\";")
    }

    private fun addLongTermPaymentAccountIdStringColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN payment_account_id_string VARCHAR(255) DEFAULT \"\";")
    }

    fun migrate(database: SQLiteDatabase) {
        addPaymentAccountsPaymentAccountIdColumn(database = database)
        addCurrentPaymentAccountIdStringColumn(database = database)
        addLongTermPaymentAccountIdStringColumn(database = database)
    }
}
