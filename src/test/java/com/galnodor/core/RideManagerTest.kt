/*
 * Tests RideManager against the local database and the Parse backend, covering how a ride's tracks
 * are uploaded and how a ride's driver summary is loaded.
 */
package com.galnodor.core

import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.Track
import com.galnodor.models.Ride
import com.galnodor.waitUntil
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RideManagerTest {
    @Test
    fun aRidesTracksGoToTheCloudAndOnlyTheyAreCleared() {
        val db = AppRoomDatabase.getInstance()
        val tracks = db.getTrackDao()
        tracks.clear()
        val ride = Ride().apply { save() }
        // Two tracks belong to the ride, one of each type. A third, also of type driverPosition,
        // belongs to "other", so clearing by type alone would catch it.
        for ((rideId, type) in listOf(ride.objectId to "driverPosition", ride.objectId to "displayedPositions", "other" to "driverPosition")) {
            tracks.insert(Track(lat = -23.5, lon = -46.6, createdAt = 5, trackId = type, idRace = rideId))
        }
        RideManager.getInstance().saveTrackingLog(ride.objectId, db)
        // The upload runs in the background, and the wait ends once the ride's driverPosition rows
        // are gone.
        waitUntil { tracks.findByRaceAndTrackId(ride.objectId, "driverPosition").isEmpty() }
        val upload = ParseQuery.getQuery<ParseObject>("RideTrack").first
        assertEquals(ride.objectId, upload.getParseObject("ride")!!.objectId)
        val sent = upload.getJSONArray("trackClient")!!
        // The types come back in insertion order, and the other ride's row survives.
        assertEquals(listOf("driverPosition", "displayedPositions"), (0 until sent.length()).map { sent.getJSONObject(it).getString("type") })
        assertEquals(1, tracks.findByRaceAndTrackId("other", "driverPosition").size)
    }

    @Test
    fun aRideWithoutADriverHasNoDriverSummary() = runBlocking {
        val driver = ParseObject("Taxista").apply { put("nome", "Ana"); put("modeloMoto", "Onix"); put("placa", "ABC1D23"); save() }
        val withDriver = Ride().apply { put("taxista", driver); save() }
        // Both rides are saved, but only the first points to a Taxista. Its summary id is
        // therefore the driver's objectId, and the other ride gives null.
        val withoutDriver = Ride().apply { save() }
        assertEquals(driver.objectId, RideManager.getInstance().loadRideSummary(withDriver.objectId)?.id)
        assertNull(RideManager.getInstance().loadRideSummary(withoutDriver.objectId))
    }
}
