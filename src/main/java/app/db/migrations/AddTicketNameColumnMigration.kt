/*
 * Adds a ticketName text column to long_term_parkings. It has no default, so existing rows read
 * null.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddTicketNameColumnMigration {

    private fun addTicketNameColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN ticketName TEXT;")
    }

    fun migrate(database: SQLiteDatabase) {
        addTicketNameColumn(database)
    }
}
