/*
 * Adds a providerName text column to direct_payment_methods. It has no default, so existing rows
 * read null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddDirectPaymentProviderNameMigration {

    private fun addProviderNameColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE direct_payment_methods ADD COLUMN providerName TEXT;")
    }

    fun migrate(database: SQLiteDatabase) {
        addProviderNameColumn(database)
    }
}
