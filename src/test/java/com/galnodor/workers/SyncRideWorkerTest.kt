/*
 * Opens the ride-in-progress screen for a seeded ride with realtime disabled, then ends the ride
 * on the server alone. After the main looper's clock moves 30 minutes, the test expects the rating
 * screen to start, the stored last ride status to be finished and the listed foreground service to
 * be stopped.
 */
package com.galnodor.workers

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.models.Config
import com.galnodor.services.ForegroundService
import com.galnodor.ui.ride.rating.RatingActivity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.ride.seedRide
import com.galnodor.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncRideWorkerTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication

    @Test
    fun aRideThatEndsWithNoMessageIsCaughtHalfAnHourAfterItWasAccepted() {
        val ride = seedRide()
        // Disabled before the screen opens, so the status change below is not announced to the
        // app.
        app.appPreferences.setLocalConfig(Config(realTimeIsEnable = false))
        val screen = Robolectric.buildActivity(TrafficCorrida::class.java, TrafficCorrida.createRaceIntent(app, ride.objectId)).setup().get()
        // The seeded driver's name showing means the ride has loaded; only then is its status
        // changed.
        waitUntil { screen.findViewById<TextView>(R.id.driverNameText).text.toString() == "Bruno" }
        // Status G is saved on the backend only; the assertions below expect it read as
        // STATUS_FINISHED.
        ride.apply { put("status", RideStatusIds.statusObjectG()) }.save()
        // The realtime service runs (ActivityManager lists it), so the ride's end restarts it.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, ForegroundService::class.java) }))
        // Moves the fake clock thirty minutes ahead, the interval the test name gives for the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        var next: Intent? = null
        // The rating screen starts asynchronously, so the test polls for it and keeps the intent.
        waitUntil { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
        assertEquals(RatingActivity::class.java.name, next!!.component!!.className)
        assertEquals(RideStatusIds.STATUS_FINISHED, app.appPreferences.lastRaceStatus)
        // The service listed as running is the one stopped.
        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
