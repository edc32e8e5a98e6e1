package com.galnodor.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.ScheduledRideEntity
import com.galnodor.models.Ride
import com.galnodor.waitUntil
import com.parse.ParseObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    private val prefs = app.appPreferences

    /** An FCM data message, delivered as the platform delivers it. */
    private fun push(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").apply { data.forEach { (key, value) -> putExtra(key, value) } }
        Robolectric.buildService(NotificationService::class.java, intent).create().startCommand(0, 1)
    }

    private fun posted(id: Int): Notification? = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)

    @Test
    fun anAcceptedRideIsStoredAndItsDriverAnnounced() {
        val driver = ParseObject("Taxista").apply { put("nome", "Ana"); put("modeloMoto", "Onix"); put("placa", "ABC1D23"); save() }
        val ride = Ride().apply { put("taxista", driver); save() }
        prefs.lastRideId = ride.objectId
        prefs.setRequestingRace(true)
        MobAppsApplication.isRacing = false // in the background: an earlier test's screens leave the static flag set
        push("data" to JSONObject().put("action", "com.UpdateStatusRace").put("idCorrida", ride.objectId)
            .put("status", RideStatusIds.STATUS_ACCEPTED).toString())
        waitUntil { posted(244) != null }
        assertEquals(RideStatusIds.STATUS_ACCEPTED, prefs.lastRaceStatus)
        assertTrue(prefs.isMeetingRequest)
        assertFalse(prefs.isRequestingRace)
        assertEquals(app.getString(R.string.m_leaving_place), posted(244)!!.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(posted(244)!!.extras.getString(Notification.EXTRA_TEXT)!!.contains("ABC1D23"))
    }

    @Test
    fun aDriverTakingABookedRideIsAnnouncedWithItsTimeAndDate() {
        val booked = ScheduledRideEntity("booked2", System.currentTimeMillis() + 86_400_000L)
        AppRoomDatabase.getInstance(app).getTrackDao().insert(booked)
        push("data" to JSONObject().put("action", "relateDriverToBookedRace").put("bookedRaceId", booked.id).toString())
        waitUntil { posted(342) != null }
        val ride = booked.toModel()
        assertEquals(app.getString(R.string.schedule_ride_reminder_message, ride.time, ride.date),
            posted(342)!!.extras.getString(Notification.EXTRA_TEXT))
    }
}
