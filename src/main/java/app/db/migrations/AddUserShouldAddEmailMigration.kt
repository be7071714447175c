package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Adds the users.should_add_email flag column.
 */
class AddUserShouldAddEmailMigration {

    /**
     * Rows that already exist read 0 in the new column through its default.
     */
    private fun addShouldAddEmailColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE users ADD COLUMN should_add_email INTEGER DEFAULT 0;")
    }

    fun migrate(database: SQLiteDatabase) {
        addShouldAddEmailColumn(database)
    }
}
