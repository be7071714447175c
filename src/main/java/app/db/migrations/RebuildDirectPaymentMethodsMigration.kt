/*
 * Removes isSelectedDirectPaymentMethod from direct_payment_methods by rebuilding the table. It
 * creates a temporary table with the kept columns, copies the rows, drops the old table and
 * renames the new one. Only _id, type, reference, preferred and humanReadableIdentifier carry
 * over, and any other column on the old table is lost.
 */
package app.db.migrations

import android.database.sqlite.SQLiteDatabase

class RebuildDirectPaymentMethodsMigration {

    private fun createTemporaryTable(database: SQLiteDatabase) {
        database.execSQL(
            """
            CREATE TABLE direct_payment_methods_temporary (
                _id INTEGER PRIMARY KEY AUTOINCREMENT,
                type TEXT,
                reference TEXT,
                preferred INTEGER,
                humanReadableIdentifier TEXT
            );
        """
        )
    }

    private fun copyDirectPaymentMethodsRows(database: SQLiteDatabase) {
        // An INSERT without a column list matches columns by position, so the SELECT order must
        // match the temporary table's column order. Existing _id values are kept.
        database.execSQL(
            """
            INSERT INTO direct_payment_methods_temporary
            SELECT _id,
                   type,
                   reference,
                   preferred,
                   humanReadableIdentifier
            FROM direct_payment_methods;
        """
        )
    }

    private fun dropOldTable(database: SQLiteDatabase) {
        database.execSQL("DROP TABLE direct_payment_methods;")
    }

    private fun renameTemporaryTable(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE direct_payment_methods_temporary RENAME TO direct_payment_methods;")
    }

    // Recreates the table without the isSelectedDirectPaymentMethod column
    private fun rebuildTable(database: SQLiteDatabase) {
        // The copy must run before the drop. The rename must come after the drop, because the name
        // direct_payment_methods stays taken until then.
        createTemporaryTable(database)
        copyDirectPaymentMethodsRows(database)
        dropOldTable(database)
        renameTemporaryTable(database)
    }

    fun migrate(database: SQLiteDatabase) {
        rebuildTable(database)
    }
}
