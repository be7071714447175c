/*
 * Checks the app's SQLite storage through its outward paths: the content provider, the schema
 * upgrade and the repositories that read back what a login stores. count queries a table through
 * the provider's content URI. The upgrade tests therefore write an older database file to the
 * helper's path before the first count or repository call. The login tests put a user, a car and a
 * parking on the stub server, log in with the account repository, and read the stored results back
 * through the vehicle, payment account and parking repositories.
 */
package database

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import app.db.migrations.*
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.startServerFor
import se.drareto.client.android.storage.DraretoContentProvider

@RunWith(AppTestRunner::class)
class DatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every table the current schema must have; both fresh and upgraded databases must answer a
     * query on each.
     */
    private val tables = listOf(
        "users", "cars", "favs", "current_parkings", "long_term_parkings", "payment_accounts",
        "favorites", "current_parking_fees", "parking_zone_messages", "ev_charge_sessions",
        "discount_applications", "available_discounts", "direct_payment_methods", "business_accounts"
    )

    /**
     * The cursor is closed by use, and a null cursor fails the test at !!.
     */
    private fun count(table: String): Int =
        app.contentResolver.query(Uri.parse("content://${DraretoContentProvider.authority}/$table"), null, null, null, null)!!
            .use { it.count }

    @Test
    fun freshInstallCreatesEveryTable() {
        // Expects zero rows in every table, so a missing table fails by throwing and a non-empty
        // one fails by its count.
        assertEquals(List(tables.size) { 0 }, tables.map(::count))
    }

    @Test
    fun upgradeFromTheFirstVersionKeepsItsRows() {
        // This is the helper's own database path. mkdirs is needed because the folder for it may
        // not exist before the app opens a database.
        val file = app.getDatabasePath(DatabaseHelper.DATABASE_NAME).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            createBaseTables(db)
            db.execSQL("INSERT INTO users (name, pw, active) VALUES ('anna@example.com', 'secret', 1)")
            db.execSQL("INSERT INTO cars (server_id, car_nbr) VALUES (7, 'ABC123')")
            // Stamping version 1 marks the file as the first schema, whatever upgrades the app
            // holds.
            db.version = 1
        }
        // The one user and one car written above must still be there after the app opens the file.
        assertEquals(listOf(1, 1), listOf(count("users"), count("cars")))
        // A table that the upgrade leaves out makes its query throw.
        tables.forEach { count(it) }
    }

    @Test
    fun upgradeFromVersion11CopiesBusinessAccountsToPaymentAccounts() = runBlocking {
        val file = app.getDatabasePath(DatabaseHelper.DATABASE_NAME).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            createBaseTables(db)
            // The base tables plus these migrations, applied in this order, form the schema the
            // file is then stamped with as version 11.
            CreateLongTermParkingsMigration().migrate(db)
            Migration3().migrate(db)
            CreateBusinessAccountsMigration().migrate(db)
            AddCarIdToParkingsMigration().migrate(db)
            AddSubscriptionAndBusinessAccountTypeMigration().migrate(db)
            AddCurrentParkingBusinessAccountIdMigration().migrate(db)
            AddParkedStatusColumnsMigration().migrate(db)
            AddServerParkedVatMigration().migrate(db)
            AddUserServerIdMigration().migrate(db)
            AddCommentColumnsMigration().migrate(db)
            // A business account with server id 42 that must come through the upgrade.
            db.execSQL("INSERT INTO business_accounts (server_id, name, type) VALUES (42, 'Work', 1)")
            db.version = 11
        }
        // The payment account repository lists "Work" only if the business account reached the
        // payment accounts it reads.
        assertEquals(listOf("Work"), paymentaccount.createPaymentAccountRepository(app, "1").getAllPaymentAccounts().map { it.name })
    }

    @Test
    fun loginStoresUserVehiclePaymentAccountAndParkingThatRepositoriesReadBack() = runBlocking {
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret")
        val car = server.addCar(user, "ABC123")
        val accountId = user.accounts.first().id
        // The parking is started on the server through its HTTP API before login, so the login has
        // an active parking to store.
        startParking(server.url, "anna@example.com:secret", "parkingZoneId=1001&feeZoneId=2001&carId=${car.id}&paymentAccountId=$accountId&timeout=60")

        val login = account.createRepository(app, "1").loginWithCredentials("anna@example.com", "secret")

        // The Result goes into the message, so a failure shows what came back.
        assertTrue("$login", login is action.Result.Success)
        assertEquals("anna@example.com", account.createRepository(app, "1").getCurrentUser()?.username)
        assertEquals(listOf("ABC123"), repo.vehicle.createRepository(app, "1").getVehiclesFromStorage().map { it.licenseNumber })
        assertEquals(listOf(accountId), paymentaccount.createPaymentAccountRepository(app, "1").getAllPaymentAccounts().map { it.id.id })
        // The parking is compared by its vehicle's license number.
        assertEquals(listOf("ABC123"), cyrato.ParkingRepositoryFactory.create(app, "1").getActiveShortTermParkings().map { it.vehicle.licenseNumber })
    }

    @Test
    fun storedUserLogsInAgainUntilTheServerRefusesItsPassword() = runBlocking {
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret")
        account.createRepository(app, "1").loginWithCredentials("anna@example.com", "secret")

        val again = account.createRepository(app, "1").login()
        // Changing the password on the server's user makes the stored credentials out of date.
        user.password = "changed"
        val refused = account.createRepository(app, "1").login()

        assertTrue("$again", again is action.Result.Success)
        // A stored login the server refuses is expected to come back as Loading, not Success.
        assertTrue("$refused", refused is action.Result.Loading)
    }

    private fun startParking(url: String, credentials: String, query: String) {
        // The query names the parking zone, fee zone, car, payment account and timeout for the new
        // parking.
        val connection = URL("$url/api/mobile/v2/parkings/short-term?$query").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        // HTTP Basic authentication: the "user:password" string, encoded in Base64.
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.toByteArray()))
        // Reading responseCode sends the request and waits for the reply; anything but 200 fails
        // the test.
        assertEquals(200, connection.responseCode)
    }

    /**
     * The four tables of the first schema, with their original column names.
     */
    private fun createBaseTables(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(255), pw VARCHAR(255), active INTEGER)")
        db.execSQL("CREATE TABLE cars (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER, car_nbr VARCHAR(255))")
        db.execSQL("CREATE TABLE favs (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER, zone_id VARCHAR(50), name VARCHAR(255), address VARCHAR(255), city VARCHAR(50), owner VARCHAR(50), last_used INTEGER)")
        db.execSQL("CREATE TABLE current_parkings (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER, space_id INTEGER, start_time INTEGER, max_timeout INTEGER, timeout INTEGER)")
    }
}
