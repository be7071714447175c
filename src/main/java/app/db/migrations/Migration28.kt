/*
 * Adds two user columns: plus_status_string stays NULL on existing rows, while should_verify_email
 * starts at 0 from its DEFAULT.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Adds the Plus status as a string and the e-mail verification flag to users.
 */
class Migration28 {

    fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE users ADD COLUMN plus_status_string TEXT;")
        database.execSQL("ALTER TABLE users ADD COLUMN should_verify_email INTEGER DEFAULT 0;")
    }
}
