/*
 * Adds an end_time column to current_parkings and computes it for each existing row from
 * start_time and timeout. The column must be added before the backfill, which writes to it.
 */
package app.db.migrations

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import database.getInt
import database.getLong

class AddCurrentParkingEndTimeMigration {

    private fun addEndTimeColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN end_time INTEGER;")
    }

    private fun backfillEndTimes(database: SQLiteDatabase) {
        val currentParkingsCursor = database.query(
            "current_parkings",
            arrayOf("_id", "server_id", "start_time", "timeout"),
            null,
            null,
            null,
            null,
            null
        )
        currentParkingsCursor.use { cursor ->
            while (cursor.moveToNext()) {

                val values = ContentValues()
                // Treats timeout as minutes and turns it into milliseconds; the 1000L factor makes
                // the product a Long. Example: start_time 1000000 and timeout 30 give 1000000 +
                // 1800000 = 2800000.
                values.put("end_time", cursor.getLong("start_time") + (cursor.getInt("timeout") * 60 * 1000L))

                database.update(
                    "current_parkings",
                    values,
                    "server_id = ?",
                    arrayOf(cursor.getLong("server_id").toString())
                )
            }
        }
    }

    fun migrate(database: SQLiteDatabase) {
        addEndTimeColumn(database)
        backfillEndTimes(database)
    }
}
