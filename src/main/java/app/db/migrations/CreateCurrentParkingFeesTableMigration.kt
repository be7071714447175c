/*
 * Creates current_parking_fees, which holds fee amounts with labels, each tied to a parking
 * through parking_id. Nothing checks that a parking_id matches an existing parking.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class CreateCurrentParkingFeesTableMigration {

    private fun createCurrentParkingFeesTable(database: SQLiteDatabase) {
        database.execSQL(
            """
                CREATE TABLE current_parking_fees (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    fee DOUBLE,
                    label TEXT,
                    parking_id INTEGER
                );
                """
        )
    }

    fun migrate(database: SQLiteDatabase) {
        createCurrentParkingFeesTable(database)
    }
}
