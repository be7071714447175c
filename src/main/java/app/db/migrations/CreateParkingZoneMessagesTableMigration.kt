package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Creates parking_zone_messages with one message row for each type and text, keyed by
 * parking_zone_id.
 */
class CreateParkingZoneMessagesTableMigration {

    private fun createParkingZoneMessagesTable(database: SQLiteDatabase) {
        database.execSQL(
            """
                CREATE TABLE parking_zone_messages (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    type TEXT,
                    text TEXT,
                    parking_zone_id INTEGER
                );
                """
        )
    }

    fun migrate(database: SQLiteDatabase) {
        createParkingZoneMessagesTable(database)
    }
}
