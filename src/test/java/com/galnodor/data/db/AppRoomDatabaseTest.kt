/*
 * Runs each DAO against the database singleton: scheduled rides by id, services with their
 * optional in-drive config and by type, and favorite addresses by coordinates, recurrence and
 * bounds.
 */
package com.galnodor.data.db

import com.galnodor.data.db.models.FavoriteAddress
import com.galnodor.data.db.models.ScheduledRideEntity
import com.galnodor.data.db.models.ServiceEntity
import com.galnodor.models.InDriveConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each DAO through the database that the app opens. */
@RunWith(RobolectricTestRunner::class)
class AppRoomDatabaseTest {
    private val db = AppRoomDatabase.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun scheduledRidesAreInsertedUpdatedAndDeleted() {
        val rides = db.getScheduledRideDao()
        rides.insert(ScheduledRideEntity("s1", 100))
        rides.update(ScheduledRideEntity("s1", 200))
        assertEquals(200L, rides.findById("s1")!!.dateInMillis)
        assertTrue(rides.getAll().any { it.id == "s1" })
        // Deleting with a different date still removes s1, as the row is matched by id.
        rides.delete(ScheduledRideEntity("s1", 0))
        assertNull(rides.findById("s1"))
    }

    @Test
    fun servicesKeepTheirConfigAndAreFoundByType() {
        val services = db.getServiceDao()
        services.clear()
        // Service a carries a config and b has none, so the test checks both the stored value and
        // a null surviving the round trip.
        services.insertAll(listOf(service("a", "moto", InDriveConfig(true, 2.5)), service("b", "car", null)))
        assertEquals(listOf("a"), services.findByType("moto").map { it.id })
        assertEquals(2.5, services.findById("a")!!.inDriveConfig!!.amount, 0.0)
        assertNull(services.findById("b")!!.inDriveConfig)
        services.clear()
        assertTrue(services.getAll().isEmpty())
    }

    @Test
    fun favoriteAddressesAreFoundByCoordinatesAndBoundsAndUpdated() {
        val addresses = db.getCardDao()
        addresses.clear()
        addresses.insertAll(address(-23.5, -46.6, 2), address(-22.9, -43.2, 1))
        val saved = addresses.findByCoordinates(-23.5, -46.6, 0.0, 0.0)!!
        // Ordering by recurrence puts the address with 1 before the one with 2.
        assertEquals(listOf(-22.9, -23.5), addresses.getAllOrderedByRecurrence().map { it.originLat })
        // Only -23.5, -46.6 lies between -24.0 and -23.0 and between -47.0 and -46.0; -22.9, -43.2
        // falls outside both.
        assertEquals(listOf(-23.5), addresses.findInBounds(-24.0, -23.0, -46.0, -47.0).map { it.originLat })
        // saved keeps the key it was read with, so update changes that row.
        addresses.update(saved.apply { recurrence = 5 })
        assertEquals(5, addresses.findByCoordinates(-23.5, -46.6, 0.0, 0.0)!!.recurrence)
    }

    /**
     * Only id, type and the in-drive config vary; id fills the first two fields.
     */
    private fun service(id: String, type: String, inDrive: InDriveConfig?) = ServiceEntity(id, id, null, 0.0, 0.0, 0.0, 0.0, false, type,
        null, 10.0, 0.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0, null, null, false, null, false, null, null, inDrive)

    private fun address(lat: Double, lng: Double, recurrence: Int) = FavoriteAddress().apply {
        originLat = lat
        originLng = lng
        this.recurrence = recurrence
    }
}
