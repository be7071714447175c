/*
 * Extends favs with zone_type, which is NULL on existing rows, and has_ev_charging, which SQLite
 * fills with 0.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Adds the zone type and the EV charging flag to the cached parking zones in favs.
 */
class Migration29 {

    fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE favs ADD COLUMN zone_type TEXT;")
        database.execSQL("ALTER TABLE favs ADD COLUMN has_ev_charging INTEGER DEFAULT 0;")
    }
}
