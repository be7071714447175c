/*
 * Adds a car_id column to current_parkings and fills it for existing rows from the selected car.
 * migrate must add the column first, because the backfill writes to it.
 */
package app.db.migrations

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class AddCarIdToParkingsMigration {

    private fun addCarIdColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN car_id INTEGER DEFAULT 0;")
    }

    // If there are current parkings, sets their car_id to the server id of the selected car
    private fun backfillCarIds(database: SQLiteDatabase) {
        val parkingCursor = database.query("current_parkings", arrayOf("_id"), null, null, null, null, null)
        // Stays null when current_parkings is empty, because the cars query only runs once a
        // parking row exists. The finally block closes it only if it was opened.
        var carCursor: Cursor? = null
        try {
            if (parkingCursor.moveToFirst()) {
                carCursor = database.query(
                    "cars",
                    arrayOf("server_id"),
                    "selected = ?",
                    arrayOf("1"),
                    null,
                    null,
                    null
                )

                if (carCursor.moveToFirst()) {
                    // If several cars have selected = 1, the first row returned supplies the id.
                    // If none is selected, the parkings keep the default 0.
                    val carId = carCursor.getLong(carCursor.getColumnIndexOrThrow("server_id"))

                    val values = ContentValues()
                    values.put("car_id", carId)
                    // A null where clause updates every row, so all current parkings get the same
                    // car id.
                    database.update("current_parkings", values, null, null)
                }
            }
        } finally {
            parkingCursor.close()
            carCursor?.close()
        }
    }

    fun migrate(database: SQLiteDatabase) {
        addCarIdColumn(database)
        backfillCarIds(database)
    }
}
