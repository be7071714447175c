/*
 * Creates the addons table and then adds a has_addons flag to the favs table when migrate runs.
 * Each step issues a single DDL statement through execSQL.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class AddAddonsMigration {

    /**
     * Only _id is a key. The id, addon_id and parking_id columns have no constraints, so the table
     * accepts duplicate and null values.
     */
    private fun createAddonsTable(database: SQLiteDatabase) {
        database.execSQL(
            """
                CREATE TABLE addons (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    id VARCHAR(255),
                    addon_id INTEGER,
                    parking_id INTEGER,
                    type STRING,
                    status STRING,
                    startTime INTEGER,
                    option_id INTEGER,
                    option_name VARCHAR(255),
                    option_description VARCHAR(255),
                    option_type VARCHAR(255)
                );
                """
        )
    }

    private fun addHasAddonsColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE favs ADD COLUMN has_addons INTEGER DEFAULT 0;")
    }

    fun migrate(database: SQLiteDatabase) {
        createAddonsTable(database)
        addHasAddonsColumn(database)
    }
}
