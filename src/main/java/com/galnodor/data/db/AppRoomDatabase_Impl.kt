/*
 * Supplies the version and the table-creation SQL for the schema at version 18, and hands out one
 * DAO instance per kind. Each DAO is built on the first call to its getter, with this database
 * passed in, and the same instance is returned on every later call.
 */
package com.galnodor.data.db

import androidx.sqlite.db.SupportSQLiteDatabase
import com.galnodor.data.db.dao.FavoriteAddressDaoImpl
import com.galnodor.data.db.dao.ScheduledRideDaoImpl
import com.galnodor.data.db.dao.ServiceDaoImpl
import com.galnodor.data.db.dao.TrackDaoImpl

/**
 * What Room builds for [AppRoomDatabase]: the version 18 schema that the migrations lead to, and
 * the DAO implementations behind the getters.
 */
class AppRoomDatabase_Impl : AppRoomDatabase() {
    private val favoriteAddresses by lazy { FavoriteAddressDaoImpl(this) }
    private val scheduledRides by lazy { ScheduledRideDaoImpl(this) }
    private val services by lazy { ServiceDaoImpl(this) }
    private val tracks by lazy { TrackDaoImpl(this) }

    /**
     * The getter name and the DAO type differ: callers asking for getCardDao get the
     * FavoriteAddressDaoImpl instance.
     */
    override fun getCardDao() = favoriteAddresses
    override fun getScheduledRideDao() = scheduledRides
    override fun getServiceDao() = services
    override fun getTrackDao() = tracks

    override fun getVersion() = 18

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets these statements run against a file that already holds the tables
        // without failing; columns marked NOT NULL must get a value on every insert, while TEXT
        // columns without that mark accept null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favoriteAddress` (`id` INTEGER NOT NULL, `destinationAddress` TEXT, `originAddress` TEXT, `destinationLat` REAL NOT NULL, `destinationLng` REAL NOT NULL, `originLat` REAL NOT NULL, `originLng` REAL NOT NULL, `recurrence` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The integer id alone is the primary key, and track_id and idRace are both required text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `track` (`id` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `created_at` INTEGER NOT NULL, `track_id` TEXT NOT NULL, `idRace` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `services` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `maximumHeight` REAL NOT NULL, `maximumWeight` REAL NOT NULL, `maximumWidth` REAL NOT NULL, `maximumValue` REAL NOT NULL, `showMessage` INTEGER NOT NULL, `type` TEXT, `vehicle` TEXT, `price` REAL NOT NULL, `discount` REAL NOT NULL, `paymentFee` REAL NOT NULL, `farePerStop` REAL NOT NULL, `finalPrice` REAL NOT NULL, `returnToOriginTax` REAL NOT NULL, `appFee` REAL NOT NULL, `stops` INTEGER NOT NULL, `flags` TEXT, `dynamicPrice` TEXT, `isDefault` INTEGER NOT NULL, `iconUrl` TEXT, `isManualPrice` INTEGER NOT NULL, `iconBase64` TEXT, `mapIcon` TEXT, `inDriveConfig` TEXT, `inDrivePrice` REAL NOT NULL, `isInDriver` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_rides` (`id` TEXT NOT NULL, `dateInMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
}
