package com.galnodor.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.data.RideStatusIds
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.ScheduledRideEntity
import com.galnodor.models.Client
import com.galnodor.models.Ride
import com.galnodor.ui.ride.seedRide
import com.galnodor.ui.wallet.signInClient
import com.galnodor.utils.ParseClassNames
import com.galnodor.received
import com.galnodor.waitUntil
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.runBlocking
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
        MobAppsApplication.isRacing = false // in the background: an earlier test's screens leave the static flag set
        // Two rides in one run, each accepted by its own driver: each notification names its own car.
        listOf("Onix" to "ABC1D23", "Corolla" to "QWE4R56").forEach { (car, plate) ->
            val driver = ParseObject("Taxista").apply { put("nome", "Ana"); put("modeloMoto", car); put("placa", plate); save() }
            val ride = Ride().apply { put("taxista", driver); save() }
            prefs.lastRideId = ride.objectId
            prefs.setRequestingRace(true)
            prefs.lastRaceStatus = RideStatusIds.STATUS_SEARCHING // as a request leaves it
            push("data" to JSONObject().put("action", "com.UpdateStatusRace").put("idCorrida", ride.objectId)
                .put("status", RideStatusIds.STATUS_ACCEPTED).toString())
            waitUntil { posted(244)?.extras?.getString(Notification.EXTRA_TEXT)?.contains(plate) == true }
            assertTrue(posted(244)!!.extras.getString(Notification.EXTRA_TEXT)!!.contains(car))
            assertEquals(RideStatusIds.STATUS_ACCEPTED, prefs.lastRaceStatus)
            assertTrue(prefs.isMeetingRequest)
            assertFalse(prefs.isRequestingRace)
            assertEquals(app.getString(R.string.m_leaving_place), posted(244)!!.extras.getString(Notification.EXTRA_TITLE))
        }
    }

    @Test
    fun pixDriverCancelAndBookedStartPushesReachTheRideScreenAndState() {
        MobAppsApplication.isForeground = false // in the background, as an earlier test's screens may not leave it
        val ride = seedRide()
        val pix = received(ParseClassNames.ACTION_PIX_PAYMENT)
        // A total that is not a plain decimal number is dropped, and the service goes on
        push("data" to JSONObject().put("action", "paymentPix").put("idCorrida", ride.objectId).put("total", "23,5").toString())
        push("data" to JSONObject().put("action", "paymentPix").put("idCorrida", ride.objectId).put("total", "23.5").toString())
        waitUntil { pix.isNotEmpty() }
        assertEquals(23.5, pix.single().getDoubleExtra("total", 0.0), 0.0)
        assertEquals(ride.objectId, prefs.pixNotification)

        prefs.lastRideId = ride.objectId
        val cancelled = received(ParseClassNames.ACTION_RIDE_CANCELED_BY_DRIVER)
        push("data" to JSONObject().put("action", "com.CancelamentRace").put("idCorrida", ride.objectId)
            .put("status", RideStatusIds.STATUS_CANCELED_BY_DRIVER).toString())
        waitUntil {
            cancelled.isNotEmpty() && posted(342)?.extras?.getString(Notification.EXTRA_TITLE) ==
                app.getString(R.string.ride_in_progress_notification_tittle)
        }

        val booked = ScheduledRideEntity("booked3", System.currentTimeMillis() + 86_400_000L)
        val dao = AppRoomDatabase.getInstance(app).getScheduledRideDao().apply { insert(booked) }
        val started = received("ACTION_RIDE_IN_PROGRESS")
        push("data" to JSONObject().put("action", "bookedRideStarted").put("rideId", ride.objectId).put("bookedRaceId", booked.id).toString())
        waitUntil { started.isNotEmpty() }
        assertEquals(RideStatusIds.STATUS_ACCEPTED, prefs.lastRaceStatus)
        assertFalse(dao.getAll().any { it.id == booked.id })
    }

    @Test
    fun aPromoFromTheCityIsShownOneFromAnotherCityIsDroppedAndANewTokenIsSaved() {
        val client = signInClient()
        prefs.cityId = "c1"
        val promos = received("NEW_NOTIFICATION")
        push("from" to "/topics/app_cidade_c2", "title" to "Other city", "body" to "10% off")
        push("title" to "Promo", "body" to "20% off")
        waitUntil { posted(320) != null }
        assertEquals("Promo", posted(320)!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(1, promos.size)

        Robolectric.buildService(NotificationService::class.java, Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t9"))
            .create().startCommand(0, 1)
        waitUntil { ParseQuery.getQuery<Client>("Cliente").get(client.objectId).deviceToken == "t9" }
    }

    @Test
    fun aTokenThatComesBeforeTheClientIsSavedOnceTheClientLoads() {
        ParseClient.initClient() // nothing pinned: no client yet, as on a first start
        Robolectric.buildService(NotificationService::class.java).create().get().onNewToken("t7")
        runBlocking { ParseClient.ensureClient() } // nobody signed in yet
        val client = signInClient()
        waitUntil { ParseQuery.getQuery<Client>("Cliente").get(client.objectId).deviceToken == "t7" }
    }

    @Test
    fun aForceUpdatePushSetsTheVersionToUpdateTo() {
        push("action" to "forceUpdate", "intensity" to "on", "versionCode" to "999")
        waitUntil { prefs.localConfig.versionToForceUpdate == 999 }
        assertEquals("on", prefs.localConfig.forceUpdate)
    }

    @Test
    fun aDriverTakingABookedRideIsAnnouncedWithItsTimeAndDate() {
        val booked = ScheduledRideEntity("booked2", System.currentTimeMillis() + 86_400_000L)
        AppRoomDatabase.getInstance(app).getScheduledRideDao().insert(booked)
        push("data" to JSONObject().put("action", "relateDriverToBookedRace").put("bookedRaceId", booked.id).toString())
        waitUntil { posted(342) != null }
        val ride = booked.toModel()
        assertEquals(app.getString(R.string.schedule_ride_reminder_message, ride.time, ride.date),
            posted(342)!!.extras.getString(Notification.EXTRA_TEXT))
    }
}
