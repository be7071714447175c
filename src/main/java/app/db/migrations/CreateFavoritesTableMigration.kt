/*
 * Creates the favorites table. Each row stores its own name and discontinued flag, its server id
 * and parking zone id, and copies of the zone's name, address, city and code.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class CreateFavoritesTableMigration {

    private fun createFavoritesTable(database: SQLiteDatabase) {
        // Only the autoincrement _id has a constraint, so rows may repeat a server_id or
        // parking_zone_id.
        database.execSQL(
            """
                CREATE TABLE favorites (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    server_id INTEGER,
                    parking_zone_id INTEGER,
                    name VARCHAR(255),
                    discontinued INTEGER,
                    parking_zone_name VARCHAR(255),
                    parking_zone_address VARCHAR(255),
                    parking_zone_city VARCHAR(255),
                    parking_zone_code VARCHAR(255)
                );
                """
        )
    }

    fun migrate(database: SQLiteDatabase) {
        createFavoritesTable(database)
    }
}
