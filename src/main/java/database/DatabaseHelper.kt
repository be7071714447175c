/*
 * Creates and upgrades the app's SQLite database through SQLiteOpenHelper. A fresh install creates
 * four base tables and then replays every migration from version 0, so new and upgraded databases
 * reach the current schema by the same steps. On upgrade, each migration whose bound is at or
 * above the stored version runs, in ascending order. SQLiteOpenHelper runs onCreate and onUpgrade
 * inside a transaction and records the new version only when they finish, so a migration that
 * throws leaves the stored version unchanged.
 */
package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.db.migrations.AddAddonsMigration
import app.db.migrations.AddCarDetailsColumnsMigration
import app.db.migrations.AddCarIdToParkingsMigration
import app.db.migrations.AddChangeTimeoutProhibitedMigration
import app.db.migrations.AddChargePointChargingEffectMigration
import app.db.migrations.AddCommentColumnsMigration
import app.db.migrations.AddCurrencyColumnsMigration
import app.db.migrations.AddCurrentParkingBusinessAccountIdMigration
import app.db.migrations.AddCurrentParkingEndTimeMigration
import app.db.migrations.AddDirectPaymentProviderNameMigration
import app.db.migrations.AddFeeZoneIdColumnsMigration
import app.db.migrations.AddManualModificationConfigurationMigration
import app.db.migrations.AddMessageColumnsMigration
import app.db.migrations.AddModificationProhibitedMigration
import app.db.migrations.AddParkedStatusColumnsMigration
import app.db.migrations.AddPaymentAccountIdStringColumnsMigration
import app.db.migrations.AddPlusColumnsMigration
import app.db.migrations.AddReservedToColumnMigration
import app.db.migrations.AddServerParkedVatMigration
import app.db.migrations.AddSubscriptionAndBusinessAccountTypeMigration
import app.db.migrations.AddTicketNameColumnMigration
import app.db.migrations.AddUserAccountTypeMigration
import app.db.migrations.AddUserCountryCodeMigration
import app.db.migrations.AddUserEmailMigration
import app.db.migrations.AddUserServerIdMigration
import app.db.migrations.AddUserShouldAddEmailMigration
import app.db.migrations.CreateBusinessAccountsMigration
import app.db.migrations.CreateCurrentParkingFeesTableMigration
import app.db.migrations.CreateDirectPaymentMethodsTableMigration
import app.db.migrations.CreateFavoritesTableMigration
import app.db.migrations.CreateLongTermParkingsMigration
import app.db.migrations.CreateParkingZoneMessagesTableMigration
import app.db.migrations.Migration27
import app.db.migrations.Migration28
import app.db.migrations.Migration29
import app.db.migrations.Migration3
import app.db.migrations.Migration30
import app.db.migrations.Migration31
import app.db.migrations.Migration32
import app.db.migrations.Migration33
import app.db.migrations.Migration34
import app.db.migrations.PaymentAccountMigration
import app.db.migrations.RebuildDirectPaymentMethodsMigration

internal class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        /**
         * SQLiteOpenHelper opens the file by this name, so changing it opens a new empty database
         * instead of the existing one.
         */
        const val DATABASE_NAME = "drareto.db"
        /**
         * Must be raised together with a new "oldVersion <= DATABASE_VERSION - 1" block in
         * migrate. SQLiteOpenHelper compares it with the stored version and calls onUpgrade when
         * the stored one is lower. A value below the stored version reaches the default
         * onDowngrade, which throws.
         */
        const val DATABASE_VERSION = 44
    }

    /**
     * Base table only: onCreate runs every migration right after it. Schema changes therefore
     * belong in a new migration, or fresh and upgraded databases would differ.
     */
    private fun createUsersTable(db: SQLiteDatabase) {
        val create = """
                CREATE TABLE users (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    name VARCHAR(255),
                    pw VARCHAR(255),
                    active INTEGER
                );
                """
        db.execSQL(create)
    }

    /**
     * Base cars table with the local row id and a server_id.
     */
    private fun createCarsTable(db: SQLiteDatabase) {
        val create = """
                CREATE TABLE cars (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    server_id INTEGER,
                    car_nbr VARCHAR(255)
                );
                """
        db.execSQL(create)
    }

    /**
     * Base favs table; last_used is kept as an INTEGER column.
     */
    private fun createFavsTable(db: SQLiteDatabase) {
        val create = """
                CREATE TABLE favs (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    server_id INTEGER,
                    zone_id VARCHAR(50),
                    name VARCHAR(255),
                    address VARCHAR(255),
                    city VARCHAR(50),
                    owner VARCHAR(50),
                    last_used INTEGER
                );
                """
        db.execSQL(create)
    }

    /**
     * Base current_parkings table; the time columns are INTEGER values.
     */
    private fun createCurrentParkingsTable(db: SQLiteDatabase) {
        val create = """
                CREATE TABLE current_parkings (
                    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                    server_id INTEGER,
                    space_id INTEGER,
                    start_time INTEGER,
                    max_timeout INTEGER,
                    timeout INTEGER
                );
                """
        db.execSQL(create)
    }

    /**
     * Does nothing unless newVersion is greater than oldVersion; beyond that guard, newVersion is
     * not read. The blocks are independent ifs, not else-ifs, so every block from oldVersion
     * upward runs in source order. Example: upgrading from 40 runs the blocks for 40, 41, 42 and
     * 43, which are RebuildDirectPaymentMethods, AddReservedToColumn,
     * AddManualModificationConfiguration and AddDirectPaymentProviderName.
     */
    private fun migrate(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (newVersion > oldVersion) {
            // Both 0 and 1 enter this first block, so onCreate's call with 0 starts from the first
            // migration.
            if (oldVersion <= 1) {
                CreateLongTermParkingsMigration().migrate(db)
            }
            if (oldVersion <= 2) {
                Migration3().migrate(db)
            }
            if (oldVersion <= 3) {
                CreateBusinessAccountsMigration().migrate(db)
            }
            if (oldVersion <= 4) {
                AddCarIdToParkingsMigration().migrate(db)
            }
            if (oldVersion <= 5) {
                AddSubscriptionAndBusinessAccountTypeMigration().migrate(db)
            }
            if (oldVersion <= 6) {
                AddCurrentParkingBusinessAccountIdMigration().migrate(db)
            }
            if (oldVersion <= 7) {
                AddParkedStatusColumnsMigration().migrate(db)
            }
            if (oldVersion <= 8) {
                AddServerParkedVatMigration().migrate(db)
            }
            if (oldVersion <= 9) {
                AddUserServerIdMigration().migrate(db)
            }
            if (oldVersion <= 10) {
                AddCommentColumnsMigration().migrate(db)
            }
            if (oldVersion <= 11) {
                PaymentAccountMigration().migrate(db)
            }
            if (oldVersion <= 12) {
                AddUserCountryCodeMigration().migrate(db)
            }
            if (oldVersion <= 13) {
                AddCurrencyColumnsMigration().migrate(db)
            }
            if (oldVersion <= 14) {
                AddCurrentParkingEndTimeMigration().migrate(db)
            }
            if (oldVersion <= 15) {
                AddFeeZoneIdColumnsMigration().migrate(db)
            }
            if (oldVersion <= 16) {
                AddAddonsMigration().migrate(db)
            }
            if (oldVersion <= 17) {
                CreateFavoritesTableMigration().migrate(db)
            }
            if (oldVersion <= 18) {
                AddCarDetailsColumnsMigration().migrate(db)
            }
            if (oldVersion <= 19) {
                AddPaymentAccountIdStringColumnsMigration().migrate(db)
            }
            if (oldVersion <= 20) {
                AddPlusColumnsMigration().migrate(db)
            }
            if (oldVersion <= 21) {
                AddMessageColumnsMigration().migrate(db)
            }
            if (oldVersion <= 22) {
                CreateCurrentParkingFeesTableMigration().migrate(db)
            }
            if (oldVersion <= 23) {
                AddModificationProhibitedMigration().migrate(db)
            }
            if (oldVersion <= 24) {
                CreateParkingZoneMessagesTableMigration().migrate(db)
            }
            if (oldVersion <= 25) {
                AddTicketNameColumnMigration().migrate(db)
            }
            // From here the migration classes are numbered instead of named; the bound is still
            // one less than the number, so a database at 26 runs Migration27 first.
            if (oldVersion <= 26) {
                Migration27().migrate(db)
            }
            if (oldVersion <= 27) {
                Migration28().migrate(db)
            }
            if (oldVersion <= 28) {
                Migration29().migrate(db)
            }
            if (oldVersion <= 29) {
                Migration30().migrate(db)
            }
            if (oldVersion <= 30) {
                Migration31().migrate(db)
            }
            if (oldVersion <= 31) {
                Migration32().migrate(db)
            }
            if (oldVersion <= 32) {
                Migration33().migrate(db)
            }
            if (oldVersion <= 33) {
                Migration34().migrate(db)
            }
            if (oldVersion <= 34) {
                AddUserEmailMigration().migrate(db)
            }
            if (oldVersion <= 35) {
                AddUserShouldAddEmailMigration().migrate(db)
            }
            if (oldVersion <= 36) {
                AddChargePointChargingEffectMigration().migrate(db)
            }
            if (oldVersion <= 37) {
                AddChangeTimeoutProhibitedMigration().migrate(db)
            }
            if (oldVersion <= 38) {
                AddUserAccountTypeMigration().migrate(db)
            }
            if (oldVersion <= 39) {
                CreateDirectPaymentMethodsTableMigration().migrate(db)
            }
            if (oldVersion <= 40) {
                RebuildDirectPaymentMethodsMigration().migrate(db)
            }
            if (oldVersion <= 41) {
                AddReservedToColumnMigration().migrate(db)
            }
            if (oldVersion <= 42) {
                AddManualModificationConfigurationMigration().migrate(db)
            }
            // The highest bound is DATABASE_VERSION - 1. A database already at 44 never reaches
            // migrate, because onUpgrade is not called for it.
            if (oldVersion <= 43) {
                AddDirectPaymentProviderNameMigration().migrate(db)
            }
        }
    }

    /**
     * Base tables are created first and then the full migration chain runs on the same db. A fresh
     * install thus goes through the same steps as a device upgraded from the first version.
     */
    override fun onCreate(db: SQLiteDatabase) {
        createUsersTable(db)
        createCarsTable(db)
        createFavsTable(db)
        createCurrentParkingsTable(db)
        // Perform all migrations. oldVersion should be 0.
        migrate(db, 0, DATABASE_VERSION)
    }

    /**
     * Called by SQLiteOpenHelper only when the stored version is below DATABASE_VERSION.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        migrate(db, oldVersion, newVersion)
    }
}
