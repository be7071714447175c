/*
 * Adds a sticker column to cars, then creates the long_term_parkings table.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class CreateLongTermParkingsMigration {

    private fun addCarStickerColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE cars ADD COLUMN sticker INTEGER;")
    }

    private fun createLongTermParkingsTable(database: SQLiteDatabase) {
        // Later migrations add comment, message, fee_zone_id, business_account_id and payment
        // account columns to this table.
        database.execSQL(
            """
                CREATE TABLE long_term_parkings (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    lot_id INTEGER,
                    lot_name VARCHAR(255),
                    lot_address VARCHAR(255),
                    lot_city VARCHAR(50),
                    car_id INTEGER,
                    end_time INTEGER,
                    notification_time INTEGER
                );
                """
        )
    }

    fun migrate(database: SQLiteDatabase) {
        addCarStickerColumn(database)
        createLongTermParkingsTable(database)
    }
}
