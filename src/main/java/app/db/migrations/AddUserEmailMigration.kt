/*
 * Adds an email column to users with a declared empty default, so existing rows are not null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddUserEmailMigration {

    private fun addEmailColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE users ADD COLUMN email VARCHAR(255) DEFAULT \"\";")
    }

    fun migrate(database: SQLiteDatabase) {
        addEmailColumn(database)
    }
}
