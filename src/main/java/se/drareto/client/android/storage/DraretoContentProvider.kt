/*
 * Exposes fourteen SQLite tables through one ContentProvider. Each TableConfig supplies a match
 * code (version), table name, null-column hack, content URI and MIME type. The UriMatcher maps
 * both the table path and the table path plus a numeric id to that code, and findTable turns each
 * incoming URI back into its config for every query, insert, update, delete and getType call.
 * Writes notify observers through the content resolver, and query cursors register for
 * notifications on the requested URI. The matcher and database helper are built lazily on first
 * use.
 */
package se.drareto.client.android.storage

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import app.directpayment.DirectPaymentMethodContract
import app.parkingzone.message.DisplayMessageContract
import discount.AvailableDiscountContract
import discount.DiscountApplicationContract
import app.priravan.PriraVanContract
import app.favorites.FavoritesContract
import app.longterm.SylaTroContract
import app.parking.fee.ParkingFeeContract
import app.parking.shortterm.CyraToContract
import app.payment.storage.PaymentAccountContract
import app.storage.businessaccount.BusinessAccountContract
import database.DatabaseHelper
import database.TableConfig
import user.UserContract
import vehicle.storage.CarsContract

/**
 * Content provider exposing the app's SQLite tables.
 */
class DraretoContentProvider : ContentProvider() {

    /**
     * The first argument serves as the UriMatcher code, so each table needs a distinct value other
     * than NO_MATCH (-1); here the codes run from 1 to 14.
     */
    private val usersTable = TableConfig(1, "users", "name",
            UserContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.users")
    private val carsTable = TableConfig(2, "cars", "car_nbr",
            CarsContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.cars")
    /**
     * Uses the FavoritesContract from app.parkingzone, a different contract from the imported one
     * that favoritesTable uses.
     */
    private val favsTable = TableConfig(3, "favs", "name",
            app.parkingzone.FavoritesContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.favs")
    private val currentParkingsTable = TableConfig(4, "current_parkings", "timeout",
            CyraToContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.parkings")
    private val longTermParkingsTable = TableConfig(5, "long_term_parkings", "lot_name",
            SylaTroContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.longparkings")
    private val paymentAccountsTable = TableConfig(6, "payment_accounts", "name",
            PaymentAccountContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.paymentaccounts")
    private val favoritesTable = TableConfig(7, "favorites", "parking_zone_code",
            FavoritesContract.getContentUri(), "vnd.android.cursor.dir/vnd.drareto.favorites")
    private val currentParkingFeesTable = TableConfig(8, "current_parking_fees", "parking_id",
            ParkingFeeContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.parkings_fees")
    private val parkingZoneMessagesTable = TableConfig(9, "parking_zone_messages", "parking_zone_id",
            DisplayMessageContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.parking_zone_messages")
    private val evChargeSessionsTable = TableConfig(10, "ev_charge_sessions", "zone_id",
            PriraVanContract.getContentUri(), "vnd.android.cursor.dir/vnd.drareto.evchargesessions")
    private val discountApplicationsTable = TableConfig(11, "discount_applications", "discount_application_id",
            DiscountApplicationContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.discountapplications")
    private val availableDiscountsTable = TableConfig(12, "available_discounts", "available_discount_id",
            AvailableDiscountContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.availablediscounts")
    private val directPaymentMethodsTable = TableConfig(13, "direct_payment_methods", "type",
            DirectPaymentMethodContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.direct_payment_methods")
    private val businessAccountsTable = TableConfig(14, "business_accounts", "name",
            BusinessAccountContract.contentUri, "vnd.android.cursor.dir/vnd.drareto.business_accounts")

    /**
     * Only tables in this list are registered and found; findTable returns the first entry with a
     * matching code.
     */
    private val tables = listOf(
            usersTable,
            carsTable,
            favsTable,
            currentParkingsTable,
            longTermParkingsTable,
            paymentAccountsTable,
            favoritesTable,
            currentParkingFeesTable,
            parkingZoneMessagesTable,
            evChargeSessionsTable,
            discountApplicationsTable,
            availableDiscountsTable,
            directPaymentMethodsTable,
            businessAccountsTable
    )

    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).also { matcher ->
            tables.forEach { table ->
                matcher.addURI(authority, table.tableName, table.version)
                // The # wildcard matches one numeric segment, so "cars" and "cars/5" both resolve
                // to code 2 and the same table; rows are then chosen only by the caller's
                // selection arguments.
                matcher.addURI(authority, "${table.tableName}/#", table.version)
            }
        }
    }

    /** SQLite database helper holding all of the provider's tables. */
    private val databaseHelper: DatabaseHelper by lazy { DatabaseHelper(context!!) }

    /**
     * An unmatched URI yields NO_MATCH (-1), which no table uses, so it ends in
     * IllegalArgumentException; for example, authority path "cars/7" maps to code 2 and returns
     * carsTable.
     */
    private fun findTable(uri: Uri) = uriMatcher.match(uri).let { matchedId ->
        tables.firstOrNull { it.version == matchedId } ?: throw IllegalArgumentException("Unknown uri: $uri")
    }

    /**
     * Returns the number of deleted rows and notifies observers of the URI even when that number
     * is 0.
     */
    override fun delete(uri: Uri, whereClause: String?, whereArgs: Array<String>?)
            = databaseHelper.writableDatabase.delete(findTable(uri).tableName, whereClause, whereArgs)
            .also { context?.contentResolver?.notifyChange(uri, null) }

    /**
     * Always returns the table's directory MIME type, including for the single-row "table/#" form.
     */
    override fun getType(uri: Uri) = findTable(uri).contentType

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val table = findTable(uri)
        // A null values argument is replaced by an empty ContentValues; with no columns, SQLite
        // needs the table's null-column hack to insert a row at all.
        val rowId = databaseHelper.writableDatabase.insert(table.tableName, table.nullColumnHack, values ?: ContentValues())
        // SQLite returns -1 on failure; on success the id is appended to the table's content URI
        // (for example id 12 becomes ".../cars/12") and observers are notified on that new URI.
        if (rowId > 0) {
            return ContentUris.withAppendedId(table.contentUri, rowId).also { newUri ->
                context?.contentResolver?.notifyChange(newUri, null)
            }
        }
        // Failure is raised as SQLException rather than returning a null Uri, matching the
        // non-null return type.
        throw SQLException("Failed to insert row into $uri")
    }

    /**
     * Does no work here; the database opens when databaseHelper is first accessed.
     */
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?,
                       selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor? {

        val queryBuilder = SQLiteQueryBuilder()
        queryBuilder.tables = findTable(uri).tableName

        // No grouping or having clause is applied, so results are filtered only by the caller's
        // selection and ordered by sortOrder.
        return queryBuilder.query(
                databaseHelper.readableDatabase,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        ).apply { setNotificationUri(context?.contentResolver, uri) }
    }

    /**
     * Returns the number of updated rows and notifies observers of the URI whatever that count is.
     */
    override fun update(uri: Uri, values: ContentValues?,
                        whereClause: String?, whereArgs: Array<String>?)
            = databaseHelper.writableDatabase.update(findTable(uri).tableName, values ?: ContentValues(), whereClause, whereArgs)
            .also { context?.contentResolver?.notifyChange(uri, null) }

    companion object {
        /**
         * The UriMatcher only matches URIs with this authority, so it must equal the authority the
         * provider is registered under.
         */
        @Suppress("SpellCheckingInspection")
        val authority = "se.drareto.client.android.data.db.DraretoContentProvider"
    }
}
