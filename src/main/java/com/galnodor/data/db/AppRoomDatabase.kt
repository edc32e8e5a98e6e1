/*
 * Defines the Room database over four entity tables, hands out one DAO per table, and holds every
 * schema migration from version 1 up to 18. A single instance lives in the companion object.
 * getDatabase builds it the first time a context is supplied, and later calls may omit the context
 * and get the same object. The builder registers all migrations so Room can find a path from
 * whatever version is on the device to 18, including direct jumps from versions 1, 2 and 3 to 5.
 * Queries are allowed on the main thread, so DAO calls can run from UI code.
 */
package com.galnodor.data.db

import android.content.Context
import android.database.Cursor
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galnodor.data.db.dao.FavoriteAddressDao
import com.galnodor.data.db.dao.ScheduledRideDao
import com.galnodor.data.db.dao.ServiceDao
import com.galnodor.data.db.dao.TrackDao
import com.galnodor.data.db.models.FavoriteAddress
import com.galnodor.data.db.models.ScheduledRideEntity
import com.galnodor.data.db.models.ServiceEntity
import com.galnodor.data.db.models.Track

/**
 * The version must equal the highest end version among the registered migrations. If it is raised
 * without a matching migration, Room throws when it opens an older database, because no
 * destructive fallback is configured. With exportSchema false, no schema JSON is written.
 */
@Database(entities = [FavoriteAddress::class, Track::class,ServiceEntity::class,ScheduledRideEntity::class],
    version = 18, exportSchema = false)
/**
 * Converters maps the InDriveConfig and ServiceFlags fields to TEXT columns, such as
 * services.inDriveConfig and services.flags.
 */
@TypeConverters(Converters::class)
abstract class AppRoomDatabase : RoomDatabase() {

    /**
     * Despite its name, this returns the FavoriteAddress DAO. The card table itself is dropped by
     * the 9→10 migration.
     */
    abstract fun getCardDao(): FavoriteAddressDao
    abstract fun getScheduledRideDao(): ScheduledRideDao
    abstract fun getServiceDao(): ServiceDao
    abstract fun getTrackDao(): TrackDao

    companion object {

        /**
         * Stays null until the first getDatabase call with a non-null context, and is reused after
         * that.
         */
        private var INSTANCE: AppRoomDatabase? = null

        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE app_config ADD COLUMN `client_cpf` TEXT;")
                // SQLite rejects adding a NOT NULL column without a default, so existing card rows
                // receive 0.
                db.execSQL("ALTER TABLE card ADD COLUMN `is_client_owner` INTEGER NOT NULL DEFAULt 0;")
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE card ADD COLUMN `four_first_digits` VARCHAR(4);")
            }
        }
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE card ADD COLUMN `encrypted_card` TEXT;")
            }
        }

        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE app_config ADD COLUMN `pay_in_app` TEXT;")
            }
        }

        /**
         * Room picks the migration that jumps furthest from the current version. A version-3
         * database therefore runs this instead of 3→4 then 4→5, so it must add exactly the same
         * columns as those two steps together.
         */
        private val MIGRATION_3_5: Migration = object : Migration(3, 5) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE card ADD COLUMN `encrypted_card` TEXT;")
                db.execSQL("ALTER TABLE app_config ADD COLUMN `pay_in_app` TEXT;")
            }
        }

        /**
         * Example: a database at version 2 runs this, then the thirteen single steps 5→6 through
         * 17→18, which makes fourteen migrations in all.
         */
        private val MIGRATION_2_5: Migration = object : Migration(2, 5) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE card ADD COLUMN `encrypted_card` TEXT;")
                db.execSQL("ALTER TABLE app_config ADD COLUMN `pay_in_app` TEXT;")
                db.execSQL("ALTER TABLE card ADD COLUMN `four_first_digits` VARCHAR(4);")
            }
        }

        /**
         * Combines the 1→2, 2→3, 3→4 and 4→5 statements in one step; the columns must stay in sync
         * with them.
         */
        private val MIGRATION_1_5: Migration = object : Migration(1, 5) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE app_config ADD COLUMN `client_cpf` TEXT;")
                db.execSQL("ALTER TABLE card ADD COLUMN `is_client_owner` INTEGER NOT NULL DEFAULt 0;")
                db.execSQL("ALTER TABLE card ADD COLUMN `encrypted_card` TEXT;")
                db.execSQL("ALTER TABLE app_config ADD COLUMN `pay_in_app` TEXT;")
                db.execSQL("ALTER TABLE card ADD COLUMN `four_first_digits` VARCHAR(4);")
            }
        }

        private val MIGRATION_5_6: Migration = object : Migration(5, 6) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // This notifications table is later extended by migrations 6→7 to 8→9 and removed
                // in 15→16.
                db.execSQL("CREATE TABLE notifications (`id` INTEGER NOT NULL, title TEXT, message TEXT, `was_read` INTEGER NOT NULL, created_at INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE notifications ADD COLUMN `image` TEXT;")
            }
        }

        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE notifications ADD COLUMN `link` TEXT;")
            }
        }
        private val MIGRATION_8_9: Migration = object : Migration(8, 9) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE notifications ADD COLUMN `coupon` TEXT;")
            }
        }

        private val MIGRATION_9_10: Migration = object : Migration(9, 10) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // Dropping card also discards the columns added to it by the migrations up to
                // version 5.
                db.execSQL("DROP TABLE card")
            }
        }

        private val MIGRATION_10_11: Migration = object : Migration(10, 11) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // Room validates each table against its entity after migrating. These column
                // names, types and NOT NULL flags must therefore match what Room expects for
                // FavoriteAddress, or opening the database fails.
                db.execSQL("CREATE TABLE favoriteAddress (`id` INTEGER NOT NULL, destinationAddress TEXT, originAddress TEXT, destinationLat REAL NOT NULL," +
                        "destinationLng REAL NOT NULL,originLat REAL NOT NULL,originLng REAL NOT NULL,recurrence INTEGER NOT NULL " +
                        ",PRIMARY KEY(`id`))")
            }
        }

        private val MIGRATION_11_12: Migration = object : Migration(11, 12) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // Both text columns are NOT NULL with no default. That is allowed only because the
                // table is created new and has no rows yet.
                db.execSQL("CREATE TABLE track (`id` INTEGER NOT NULL," +
                        "lat REAL NOT NULL,lon REAL NOT NULL,created_at INTEGER NOT NULL,track_id TEXT NOT NULL,idRace TEXT NOT NULL " +
                        ",PRIMARY KEY(`id`))")
            }
        }

        private val MIGRATION_12_13: Migration = object : Migration(12, 13) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // Creates the full services table in one statement. Later versions extend it only
                // with ALTER TABLE, so this statement must not be changed for databases already
                // past version 13.
                db.execSQL("CREATE TABLE `services` (`id` TEXT PRIMARY KEY NOT NULL, `name` TEXT, `description` TEXT, `maximumHeight` REAL NOT NULL, `maximumWeight` REAL NOT NULL, `maximumWidth` REAL NOT NULL, `maximumValue` REAL NOT NULL, `showMessage` INTEGER NOT NULL, `type` TEXT, `vehicle` TEXT, `price` REAL NOT NULL, `paymentFee` REAL NOT NULL, `finalPrice` REAL NOT NULL, `dynamicPrice` TEXT, `isDefault` INTEGER NOT NULL, `iconUrl` TEXT, `isManualPrice` INTEGER NOT NULL, `iconBase64` TEXT, `mapIcon` TEXT)")
            }
        }

        private val MIGRATION_13_14: Migration = object : Migration(13, 14) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // Each new NOT NULL column carries a default so existing service rows stay valid.
                // The flags column is nullable and starts as null.
                db.execSQL("ALTER TABLE `services` ADD COLUMN `discount` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `services` ADD COLUMN `farePerStop` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `services` ADD COLUMN `returnToOriginTax` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `services` ADD COLUMN `appFee` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `services` ADD COLUMN `stops` INTEGER NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `services` ADD COLUMN `flags` TEXT")
            }
        }

        private val MIGRATION_14_15: Migration = object : Migration(14, 15) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // Creates the table that the 16→17 step also creates when it is missing.
                db.execSQL("CREATE TABLE `scheduled_rides` (`id` TEXT NOT NULL, `dateInMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        private val MIGRATION_15_16: Migration = object : Migration(15, 16) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // IF EXISTS keeps this step from failing on a database that has no notifications
                // table.
                db.execSQL("DROP TABLE IF EXISTS notifications")
            }
        }

        private val MIGRATION_16_17: Migration = object : Migration(16, 17) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // Looks in sqlite_master so the table is created only when absent. A plain CREATE
                // TABLE would fail with "table already exists" on databases that passed through
                // 14→15. The cursor is closed before the next statement runs.
                val cursor: Cursor = db.query("SELECT name FROM sqlite_master WHERE type='table' AND name='scheduled_rides'")
                val exists = cursor.count > 0
                cursor.close()
                if (!exists) {
                    db.execSQL("CREATE TABLE `scheduled_rides` (`id` TEXT NOT NULL, `dateInMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                }
            }
        }

        private val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Stored as TEXT through Converters; an existing row keeps null here until it is
                // rewritten.
                db.execSQL("ALTER TABLE `services` ADD COLUMN `inDriveConfig` TEXT")
                // The numeric and boolean columns get defaults of 0.0 and 0 so existing rows
                // satisfy NOT NULL.
                db.execSQL("ALTER TABLE `services` ADD COLUMN `inDrivePrice` REAL NOT NULL DEFAULT 0.0")
                db.execSQL("ALTER TABLE `services` ADD COLUMN `isInDriver` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Alias of getDatabase with the same lazy-initialization rule.
         */
        fun getInstance(context: Context? = null) = getDatabase(context)

        /**
         * Returns the cached instance whenever one exists, and any context passed later is then
         * ignored. The first successful call must come with a context.
         */
        fun getDatabase(context: Context? = null): AppRoomDatabase {
            if (INSTANCE == null) {

                if (context == null) {
                    // Error is not a subclass of Exception, so catch blocks for Exception do not
                    // catch this.
                    throw Error("AppRoomDatabase is not initialized. You must provide a context")
                }

                // Uses the application context so the long-lived singleton holds no reference to
                // an Activity. The order of the addMigrations calls does not matter, because Room
                // chooses migrations by their version numbers.
                INSTANCE = Room.databaseBuilder(
                    context.applicationContext,
                    AppRoomDatabase::class.java,
                    "app-room-database"
                ).allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)

                    .addMigrations(MIGRATION_1_5)
                    .addMigrations(MIGRATION_2_5)
                    .addMigrations(MIGRATION_3_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .addMigrations(MIGRATION_9_10)
                    .addMigrations(MIGRATION_10_11)
                    .addMigrations(MIGRATION_11_12)
                    .addMigrations(MIGRATION_12_13)
                    .addMigrations(MIGRATION_13_14)
                    .addMigrations(MIGRATION_14_15)
                    .addMigrations(MIGRATION_15_16)
                    .addMigrations(MIGRATION_16_17)
                    .addMigrations(MIGRATION_17_18)
                    .build()
            }

            // The cast cannot fail here, because INSTANCE was either already set or assigned just
            // above.
            return INSTANCE as AppRoomDatabase
        }
    }



}
