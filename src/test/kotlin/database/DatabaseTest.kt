package database

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.storage.DraretoContentProvider

@RunWith(AppTestRunner::class)
class DatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val tables = listOf(
        "users", "cars", "favs", "current_parkings", "long_term_parkings", "payment_accounts",
        "favorites", "current_parking_fees", "parking_zone_messages", "ev_charge_sessions",
        "discount_applications", "available_discounts", "direct_payment_methods", "business_accounts"
    )

    private fun count(table: String): Int =
        app.contentResolver.query(Uri.parse("content://${DraretoContentProvider.authority}/$table"), null, null, null, null)!!
            .use { it.count }

    @Test
    fun freshInstallCreatesEveryTable() {
        assertEquals(List(tables.size) { 0 }, tables.map(::count))
    }

    @Test
    fun upgradeFromTheFirstVersionKeepsItsRows() {
        val file = app.getDatabasePath(DatabaseHelper.DATABASE_NAME).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(255), pw VARCHAR(255), active INTEGER)")
            db.execSQL("CREATE TABLE cars (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER, car_nbr VARCHAR(255))")
            db.execSQL("CREATE TABLE favs (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER, zone_id VARCHAR(50), name VARCHAR(255), address VARCHAR(255), city VARCHAR(50), owner VARCHAR(50), last_used INTEGER)")
            db.execSQL("CREATE TABLE current_parkings (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER, space_id INTEGER, start_time INTEGER, max_timeout INTEGER, timeout INTEGER)")
            db.execSQL("INSERT INTO users (name, pw, active) VALUES ('anna@example.com', 'secret', 1)")
            db.execSQL("INSERT INTO cars (server_id, car_nbr) VALUES (7, 'ABC123')")
            db.version = 1
        }
        assertEquals(listOf(1, 1), listOf(count("users"), count("cars")))
        // A table that the upgrade leaves out makes its query throw.
        tables.forEach { count(it) }
    }
}
