/*
 * Exposes the app's SQLite tables through a ContentProvider. A lazily built UriMatcher turns each
 * request URI into a match code, and that code picks the table used by query, insert, update and
 * delete and the MIME type from getType. All data operations go through a DraretoDatabaseHelper
 * created on first use. Every write notifies the content resolver, so cursors returned by query,
 * which register for notification on their URI, can be refreshed. A URI that matches no registered
 * path makes every operation throw IllegalArgumentException.
 */
package se.drareto.client.android.common.data

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import se.drareto.client.android.common.data.addons.AddonsContract
import se.drareto.client.android.common.data.cars.CarsContract
import se.drareto.client.android.common.data.favs.FavsContract
import se.drareto.client.android.common.data.longtermparkings.LongTermParkingsContract
import se.drareto.client.android.common.data.parkings.CurrentParkingsContract
import se.drareto.client.android.common.data.paymentaccounts.PaymentAccountsContract
import se.drareto.client.android.common.data.users.UsersContract
import se.drareto.client.android.feature.favorites.data.FavoritesContract

class DraretoContentProvider : ContentProvider() {

    /**
     * Match codes returned by uriMatcher. Each code selects one table in every when block below,
     * so adding a table needs a code, an addURI entry and a branch in all five overrides.
     */
    private val usersMatchCode = 1
    private val carsMatchCode = 2
    private val favsMatchCode = 3
    private val currentParkingsMatchCode = 4

    private val longTermParkingsMatchCode = 6

    private val paymentAccountsMatchCode = 8
    private val addonsMatchCode = 9
    private val favoritesMatchCode = 10

    private val uriMatcher by lazy { UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("se.drareto.client.android.data.db.DraretoContentProvider", "users", usersMatchCode)
        addURI("se.drareto.client.android.data.db.DraretoContentProvider", "cars", carsMatchCode)
        addURI("se.drareto.client.android.data.db.DraretoContentProvider", "favs", favsMatchCode)
        addURI("se.drareto.client.android.data.db.DraretoContentProvider", "current_parkings", currentParkingsMatchCode)

        addURI("se.drareto.client.android.data.db.DraretoContentProvider", "long_term_parkings", longTermParkingsMatchCode)

        addURI("se.drareto.client.android.data.db.DraretoContentProvider", "payment_accounts", paymentAccountsMatchCode)
        addURI("se.drareto.client.android.data.db.DraretoContentProvider", "addons", addonsMatchCode)
        addURI("se.drareto.client.android.data.db.DraretoContentProvider", "favorites", favoritesMatchCode)
    }}

    /**
     * Lazy so that context, which the framework attaches before onCreate, is read only when the
     * first operation needs the database. The !! throws if the provider has no context at that
     * point.
     */
    private val databaseHelper by lazy { DraretoDatabaseHelper(context!!) }

    /**
     * Returns true without opening the database; opening waits until the first use of
     * databaseHelper.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Deletes the rows of the matched table that satisfy selection and returns how many were
     * removed. A null selection is passed straight to SQLiteDatabase.delete, which then removes
     * every row.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val db = databaseHelper.writableDatabase
        val count = when (uriMatcher.match(uri)) {
            usersMatchCode -> db.delete("users", selection, selectionArgs)
            carsMatchCode -> db.delete("cars", selection, selectionArgs)
            favsMatchCode -> db.delete("favs", selection, selectionArgs)
            currentParkingsMatchCode -> db.delete("current_parkings", selection, selectionArgs)
            longTermParkingsMatchCode -> db.delete("long_term_parkings", selection, selectionArgs)
            paymentAccountsMatchCode -> db.delete("payment_accounts", selection, selectionArgs)
            addonsMatchCode -> db.delete("addons", selection, selectionArgs)
            favoritesMatchCode -> db.delete("favorites", selection, selectionArgs)
            else -> throw IllegalArgumentException("Unknown uri: $uri")
        }
        // Observers of the request URI are notified even when count is 0.
        context?.contentResolver?.notifyChange(uri, null)
        return count
    }

    /**
     * Every registered path maps to a vnd.android.cursor.dir type, which fits the matcher
     * accepting only whole-table URIs.
     */
    override fun getType(uri: Uri): String {
        return when (uriMatcher.match(uri)) {
            usersMatchCode -> "vnd.android.cursor.dir/vnd.drareto.users"
            carsMatchCode -> "vnd.android.cursor.dir/vnd.drareto.cars"
            favsMatchCode -> "vnd.android.cursor.dir/vnd.drareto.favs"
            currentParkingsMatchCode -> "vnd.android.cursor.dir/vnd.drareto.parkings"
            longTermParkingsMatchCode -> "vnd.android.cursor.dir/vnd.drareto.longparkings"
            paymentAccountsMatchCode -> "vnd.android.cursor.dir/vnd.drareto.paymentaccounts"
            addonsMatchCode -> "vnd.android.cursor.dir/vnd.drareto.addons"
            favoritesMatchCode -> "vnd.android.cursor.dir/vnd.drareto.favorites"
            else -> throw IllegalArgumentException("Unknown uri: $uri")
        }
    }

    /**
     * Inserts one row into the matched table and returns that table's contract URI with the new
     * row id appended. For example, id 12 inserted into cars gives CarsContract.contentUri()
     * followed by /12.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val baseContentUri: Uri
        val tableName: String
        // SQLite receives this column as NULL when values is empty, because an INSERT must name at
        // least one column.
        val tableNullColumnHack: String
        when (uriMatcher.match(uri)) {
            usersMatchCode -> {
                baseContentUri = UsersContract.contentUri()
                tableName = "users"
                tableNullColumnHack = "name"
            }
            carsMatchCode -> {
                baseContentUri = CarsContract.contentUri()
                tableName = "cars"
                tableNullColumnHack = "car_nbr"
            }
            favsMatchCode -> {
                baseContentUri = FavsContract.contentUri()
                tableName = "favs"
                tableNullColumnHack = "name"
            }
            currentParkingsMatchCode -> {
                baseContentUri = CurrentParkingsContract.contentUri()
                tableName = "current_parkings"
                tableNullColumnHack = "timeout"
            }
            longTermParkingsMatchCode -> {
                baseContentUri = LongTermParkingsContract.contentUri()
                tableName = "long_term_parkings"
                tableNullColumnHack = "lot_name"
            }
            paymentAccountsMatchCode -> {
                baseContentUri = PaymentAccountsContract.contentUri()
                tableName = "payment_accounts"
                tableNullColumnHack = "name"
            }
            addonsMatchCode -> {
                baseContentUri = AddonsContract.contentUri()
                tableName = "addons"
                tableNullColumnHack = "option_description"
            }
            favoritesMatchCode -> {
                baseContentUri = FavoritesContract.contentUri()
                tableName = "favorites"
                tableNullColumnHack = "parking_zone_code"
            }
            else -> throw IllegalArgumentException("Unknown uri: $uri")
        }
        val db = databaseHelper.writableDatabase
        // A null values argument is replaced by an empty ContentValues, which relies on the null
        // column hack chosen above.
        val id = db.insert(tableName, tableNullColumnHack, values ?: ContentValues())
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the id is checked
        // here and turned into an SQLException.
        if (id <= 0) {
            throw SQLException("Failed to insert row into $uri")
        }
        val insertedUri = ContentUris.withAppendedId(baseContentUri, id)
        // The notification goes to the new row's URI, not to the request URI that delete and
        // update notify.
        context?.contentResolver?.notifyChange(insertedUri, null)
        return insertedUri
    }

    /**
     * Builds a SELECT on the matched table with no grouping or having clause. Projection,
     * selection, arguments and sortOrder are passed through unchanged.
     */
    override fun query(
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?,
    ): Cursor {
        val qb = SQLiteQueryBuilder()
        when (uriMatcher.match(uri)) {
            usersMatchCode -> qb.tables = "users"
            carsMatchCode -> qb.tables = "cars"
            favsMatchCode -> qb.tables = "favs"
            currentParkingsMatchCode -> qb.tables = "current_parkings"
            longTermParkingsMatchCode -> qb.tables = "long_term_parkings"
            paymentAccountsMatchCode -> qb.tables = "payment_accounts"
            addonsMatchCode -> qb.tables = "addons"
            favoritesMatchCode -> qb.tables = "favorites"
            else -> throw IllegalArgumentException("Unknown uri: $uri")
        }

        val db = databaseHelper.readableDatabase
        val cursor: Cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder)
        // Registers the cursor on the request URI, so a later notifyChange on that URI reaches the
        // cursor's observers.
        cursor.setNotificationUri(context?.contentResolver, uri)
        return cursor
    }

    /**
     * Updates the rows of the matched table that satisfy selection, replacing a null values with
     * an empty ContentValues, and returns the number of rows changed.
     */
    override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<out String>?,
    ): Int {
        val db = databaseHelper.writableDatabase
        val count = when (uriMatcher.match(uri)) {
            usersMatchCode -> db.update("users", values ?: ContentValues(), selection, selectionArgs)
            carsMatchCode -> db.update("cars", values ?: ContentValues(), selection, selectionArgs)
            favsMatchCode -> db.update("favs", values ?: ContentValues(), selection, selectionArgs)
            currentParkingsMatchCode -> db.update("current_parkings", values ?: ContentValues(), selection, selectionArgs)
            longTermParkingsMatchCode -> db.update("long_term_parkings", values ?: ContentValues(), selection, selectionArgs)
            paymentAccountsMatchCode -> db.update("payment_accounts", values ?: ContentValues(), selection, selectionArgs)
            addonsMatchCode -> db.update("addons", values ?: ContentValues(), selection, selectionArgs)
            favoritesMatchCode -> db.update("favorites", values ?: ContentValues(), selection, selectionArgs)
            else -> throw IllegalArgumentException("Unknown uri: $uri")
        }
        // As in delete, the request URI is notified regardless of count.
        context?.contentResolver?.notifyChange(uri, null)
        return count
    }
}
