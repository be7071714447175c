/*
 * Creates available_discounts and discount_applications. Both tables link to a purchase only
 * through a TEXT purchase_id column with no foreign key, so rows are matched by that value alone.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

/**
 * Creates the tables for the discounts of a purchase: those available and those applied.
 */
class Migration33 {

    fun migrate(database: SQLiteDatabase) {
        // Each available discount has its own server id and the texts used when a code is entered.
        database.execSQL(
            """
                CREATE TABLE available_discounts (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    available_discount_id TEXT,
                    header TEXT,
                    generic_description TEXT,
                    code_input_field_label TEXT,
                    code_input_field_example TEXT,
                    purchase_id TEXT
                );
                """
        )
        // An applied discount keeps its status, message and discounted amount, together with that
        // amount's currency code and symbol.
        database.execSQL(
            """
                CREATE TABLE discount_applications (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    discount_application_id TEXT,
                    status TEXT,
                    message TEXT,
                    discounted_amount DOUBLE,
                    purchase_id TEXT,
                    currency_code TEXT,
                    currency_symbol TEXT
                );
                """
        )
    }
}
