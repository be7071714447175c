/*
 * Adds a message text column to current_parkings and then to long_term_parkings. Each table needs
 * its own ALTER TABLE statement, since SQLite adds one column per statement.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddMessageColumnsMigration {

    private fun addCurrentMessageColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN message TEXT;")
    }

    private fun addLongTermMessageColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN message TEXT;")
    }

    fun migrate(database: SQLiteDatabase) {
        addCurrentMessageColumn(database)
        addLongTermMessageColumn(database)
    }
}
