/*
 * Adds a type integer to business_accounts and an is_subscription flag to long_term_parkings, both
 * defaulting to 0. Both tables must already exist; CreateBusinessAccountsMigration creates
 * business_accounts.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddSubscriptionAndBusinessAccountTypeMigration {

    private fun addBusinessAccountTypeColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE business_accounts ADD COLUMN type INTEGER DEFAULT 0;")
    }

    private fun addIsSubscriptionColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN is_subscription INTEGER DEFAULT 0;")
    }

    fun migrate(database: SQLiteDatabase) {
        addBusinessAccountTypeColumn(database)
        addIsSubscriptionColumn(database)
    }
}
