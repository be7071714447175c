/*
 * Adds a comment column, declared VARCHAR(255), to current_parkings and then to
 * long_term_parkings. Existing rows in both tables read null because no default is declared.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddCommentColumnsMigration {

    private fun addCurrentCommentColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN comment VARCHAR(255);")
    }

    private fun addLongTermCommentColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN comment VARCHAR(255);")
    }

    fun migrate(database: SQLiteDatabase) {
        addCurrentCommentColumn(database)
        addLongTermCommentColumn(database)
    }
}
