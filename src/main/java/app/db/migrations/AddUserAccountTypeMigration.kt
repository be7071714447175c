/*
 * Adds an account_type text column to users. It has no default, so existing rows read null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddUserAccountTypeMigration {

    private fun addAccountTypeColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE users ADD COLUMN account_type TEXT;")
    }

    fun migrate(database: SQLiteDatabase) {
        addAccountTypeColumn(database)
    }
}
