/*
 * Exercises the ride-schedule screen under Robolectric for a client signed in before each test.
 * Each test first saves BookedRace records through Parse, then opens the screen with a fixed time
 * and date. It waits for the two lists to reach an expected size, taps a row button, and checks
 * the dialogs, toasts, session, local scheduled-ride table or server. Every test books before it
 * opens the screen, and rows must have reached its count before click reads a child view.
 */
package com.galnodor.ui.schedule

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.ScheduledRideEntity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.wallet.signInClient
import com.galnodor.waitUntil
import com.galnodor.workers.ScheduleRideManager.RideStateType
import com.parse.ParseObject
import com.parse.ParseQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RideScheduleActivityTest {
    /**
     * A getter, so every use re-reads the application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MobAppsApplication
    /**
     * Assigned by signIn before each test; book stamps it on every record so the screen sees them
     * as this client's bookings.
     */
    private lateinit var clientId: String

    @Before
    fun signIn() {
        clientId = signInClient().objectId
        app.getSessionManager().setClientId(clientId)
    }

    /**
     * Saves a BookedRace due one day from now (now + 86,400,000 ms) and returns it so tests can
     * use its objectId. With driver = true a freshly saved Motorista is attached, and race links
     * an existing Corrida. The first test expects driverless bookings in rvScheduleRides and
     * bookings with a driver in rv_booked_rides.
     */
    private fun book(origin: String, driver: Boolean, race: ParseObject? = null) = ParseObject("BookedRace").apply {
        put("clientId", clientId)
        put("whenToCallRaceMs", System.currentTimeMillis() + 86_400_000)
        put("originText", origin)
        put("destinyText", "Centro")
        put("estimatedPrice", 23.5)
        if (driver) put("driver", ParseObject("Motorista").apply { save() })
        race?.let { put("race", it) }
        save()
    }

    private fun open(): Activity {
        // The first test expects this time and date to appear in the dialog shown when the screen
        // starts.
        val intent = RideScheduleActivity.createIntent(app, "18:00", "13/12/2026", false, RideStateType.RIDE_WITHOUT_DRIVER_STATE)
        // setup() drives the activity through create, start and resume, so it is on screen when
        // returned.
        return Robolectric.buildActivity(RideScheduleActivity::class.java, intent).setup().get()
    }

    private fun Activity.rows(listId: Int, count: Int): RecyclerView {
        val list = findViewById<RecyclerView>(listId)
        // Keeps waiting until the adapter reports exactly count items; a null adapter or any other
        // size keeps it waiting.
        waitUntil { list.adapter?.itemCount == count }
        return list
    }

    private fun RecyclerView.click(position: Int, buttonId: Int) {
        // position indexes laid-out child views, not adapter items, so it only reaches rows that
        // are on screen.
        getChildAt(position).findViewById<View>(buttonId).performClick()
        // Runs the main-thread work the click queued, such as showing a confirmation dialog,
        // before the test goes on.
        ShadowLooper.idleMainLooper()
    }

    private fun confirmLatestDialog() {
        // Acknowledges whichever dialog was shown last, so it must run right after the tap that
        // opened it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn_ack).performClick()
    }

    @Test
    fun listsBothTabsAndStartsABookedRideThatBecameARide() {
        book("Rua Livre", driver = false)
        val race = ParseObject("Corrida").apply { save() }
        book("Rua Reservada", driver = true, race = race)
        val activity = open()
        val started = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_error_message).text.toString()
        // The message goes in as the assertion text, so a failure prints what the dialog actually
        // said.
        assertTrue(started, started.contains("18:00") && started.contains("13/12/2026"))

        val available = activity.rows(R.id.rvScheduleRides, 1)
        assertEquals("Rua Livre", available.getChildAt(0).findViewById<TextView>(R.id.tvOriginAddress).text.toString())
        // Accepting the booking that carries a linked Corrida.
        activity.rows(R.id.rv_booked_rides, 1).click(0, R.id.btnAccept)

        // The screen closes itself and hands the linked ride's id to TrafficCorrida as idCorrida.
        waitUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TrafficCorrida::class.java.name, next.component?.className)
        assertEquals(race.objectId, next.getStringExtra("idCorrida"))
        val session = app.getSessionManager()
        // The session must now hold the STATUS_ID_H status and the started ride's id.
        assertEquals(RideStatusIds.STATUS_ID_H, session.lastRaceStatus)
        assertEquals(race.objectId, session.lastRideId)
    }

    @Test
    fun aRideStillOnlyBookedIsNotStarted() {
        // A booking with a driver but no linked Corrida.
        book("Rua Reservada", driver = true)
        val activity = open()
        activity.rows(R.id.rv_booked_rides, 1).click(0, R.id.btnAccept)
        // Accepting it must end in the connection-error toast while the screen stays open.
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_connection) }
        assertEquals(false, activity.isFinishing)
    }

    @Test
    fun cancellingDropsTheRideOnTheServerAndOnTheDevice() {
        val dao = AppRoomDatabase.getInstance(app).getScheduledRideDao()
        val rides = listOf(book("Rua Reservada", driver = true), book("Rua Livre", driver = false))
        // Mirrors both bookings into the local table, keyed by objectId with their call time, so
        // the test can see them removed.
        rides.forEach { dao.insert(ScheduledRideEntity(it.objectId, it.getLong("whenToCallRaceMs"))) }
        val activity = open()

        // Each decline asks for confirmation, which confirmLatestDialog answers before the next
        // list is touched.
        activity.rows(R.id.rv_booked_rides, 1).click(0, R.id.btnDecline)
        confirmLatestDialog()
        activity.rows(R.id.rvScheduleRides, 1).click(0, R.id.btnDecline)
        confirmLatestDialog()
        waitUntil { rides.all { dao.findById(it.objectId) == null } }
        // Once both lists are empty, both empty-state texts must be visible.
        waitUntil { listOf(R.id.textViewNoBookedRides, R.id.textViewNoRequestsAvailable).all { activity.findViewById<View>(it).visibility == View.VISIBLE } }
        assertTrue(ParseQuery.getQuery<ParseObject>("BookedRace").find().isEmpty())
    }

    @Test
    fun aCancelTheServerRefusesKeepsTheRideOnTheDevice() {
        val dao = AppRoomDatabase.getInstance(app).getScheduledRideDao()
        val ride = book("Rua Livre", driver = false)
        dao.insert(ScheduledRideEntity(ride.objectId, ride.getLong("whenToCallRaceMs")))
        val activity = open()
        val list = activity.rows(R.id.rvScheduleRides, 1)
        // The record changes owner after the list has loaded; the test expects the server to
        // refuse the cancel once the stored clientId is no longer this client's.
        ride.apply { put("clientId", "another client") }.save()

        list.click(0, R.id.btnDecline)
        confirmLatestDialog()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.an_error_occured) }
        // Flushes queued main-thread work so the dialog state is final before it is checked.
        ShadowLooper.idleMainLooper()
        assertNotNull(dao.findById(ride.objectId))
        // After the refused cancel the confirmation dialog must be closed, while the local row
        // stays.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
