/*
 * Creates payment_accounts, fills it from business_accounts, and links current and long-term
 * parkings to it through new payment_account_id columns. migrate runs three pairs in order: create
 * the table then copy into it, add the current_parkings column then fill it, add the
 * long_term_parkings column then fill it. Each fill writes to the column its pair has just added.
 * Both fills read business_account_id, so that column must already exist on both parking tables.
 */
package app.db.migrations

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.storage.businessaccount.BusinessAccountContract
import database.getLong
import database.getStringOrEmpty

class PaymentAccountMigration {

    private fun createPaymentAccountsTable(database: SQLiteDatabase) {
        database.execSQL(
            """
                CREATE TABLE payment_accounts (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    server_id INTEGER,
                    name VARCHAR(255),
                    type INTEGER
                );
                """
        )
    }

    /**
     * Queries with BusinessAccountContract.projection, which must include _id, server_id and name,
     * because the loop reads those columns by name.
     */
    private fun copyBusinessAccountsToPaymentAccounts(database: SQLiteDatabase) {
        val businessAccountsCursor = database.query(
            "business_accounts",
            BusinessAccountContract.projection,
            null,
            null,
            null,
            null,
            null
        )

        businessAccountsCursor.use { businessAccountIterator ->
            while (businessAccountIterator.moveToNext()) {
                val values = ContentValues()
                // Copying _id keeps each payment account's local key equal to its business
                // account's key. The type column is not set, so copied rows hold null there.
                values.put("_id", businessAccountIterator.getLong("_id"))
                values.put("server_id", businessAccountIterator.getLong("server_id"))
                values.put("name", businessAccountIterator.getStringOrEmpty("name"))

                database.insert("payment_accounts", null, values)
            }
        }
    }

    private fun addCurrentPaymentAccountIdColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE current_parkings ADD COLUMN payment_account_id INTEGER;")
    }

    /**
     * Copies each parking's business_account_id unchanged into its payment_account_id. Example: a
     * parking with _id 4 and business_account_id 7 gets payment_account_id 7, and a parking left
     * at the default 0 gets 0.
     */
    private fun linkCurrentParkingPaymentAccounts(database: SQLiteDatabase) {
        val currentParkingsCursor = database.query(
            "current_parkings",
            arrayOf("_id", "server_id", "business_account_id"),
            null,
            null,
            null,
            null,
            null
        )

        currentParkingsCursor.use { currentParkingCursor ->
            while (currentParkingCursor.moveToNext()) {
                val values = ContentValues()
                values.put(
                    "payment_account_id",
                    currentParkingCursor.getLong("business_account_id")
                )

                // Rows are matched by _id, so each parking gets the value read from its own row.
                database.update(
                    "current_parkings",
                    values,
                    "_id = ?",
                    arrayOf(currentParkingCursor.getLong("_id").toString())
                )
            }
        }
    }

    private fun addLongTermPaymentAccountIdColumn(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE long_term_parkings ADD COLUMN payment_account_id INTEGER;")
    }

    /**
     * Does the same for long_term_parkings. Each row's business_account_id is written to the
     * payment_account_id of the row with the same _id, so rows never take each other's values.
     */
    private fun linkSylaTroPaymentAccounts(database: SQLiteDatabase) {
        val longTermParkingsCursor = database.query(
            "long_term_parkings",
            arrayOf("_id", "server_id", "business_account_id"),
            null,
            null,
            null,
            null,
            null
        )

        longTermParkingsCursor.use { sylaTroCursor ->
            while (sylaTroCursor.moveToNext()) {
                val values = ContentValues()
                values.put(
                    "payment_account_id",
                    sylaTroCursor.getLong("business_account_id")
                )

                database.update(
                    "long_term_parkings",
                    values,
                    "_id = ?",
                    arrayOf(sylaTroCursor.getLong("_id").toString())
                )
            }
        }
    }

    fun migrate(database: SQLiteDatabase) {
        createPaymentAccountsTable(database = database)
        copyBusinessAccountsToPaymentAccounts(database = database)

        addCurrentPaymentAccountIdColumn(database = database)
        linkCurrentParkingPaymentAccounts(database = database)

        addLongTermPaymentAccountIdColumn(database = database)
        linkSylaTroPaymentAccounts(database = database)
    }
}
