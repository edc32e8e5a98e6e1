/*
 * Schedules the work for a booked ride two hours ahead and drives it with the main looper's fake
 * clock. It counts cloud status checks for that booking through a wrapper around the
 * bookedRaceStatus cloud function. With the ride in status C, the first check comes between minute
 * 89 and 91 and posts notification 342 leading to RideScheduleActivity in the without-driver
 * state. After the ride moves to status L, the test counts the checks made over later idle
 * periods.
 */
package com.galnodor.workers

import android.app.NotificationManager
import android.os.Looper
import backend.Cloud
import com.galnodor.MobAppsApplication
import com.galnodor.data.RideStatusIds
import com.galnodor.models.Ride
import com.galnodor.models.ScheduledRide
import com.galnodor.ui.schedule.RideScheduleActivity
import com.galnodor.waitUntil
import com.parse.ParseObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class ScheduleRideManagerTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    /**
     * Kept so the wrapper can still call it and restore can put it back after the test.
     */
    private val status = Cloud.get("bookedRaceStatus")
    private var bookedId = ""
    /**
     * Counts only calls for this test's booking, then passes every call on to the kept function.
     */
    private val checks = AtomicInteger().also { n ->
        Cloud.define("bookedRaceStatus") { p, u -> if (p["bookedRaceId"] == bookedId) n.incrementAndGet(); status.call(p, u) }
    }

    /**
     * Moves the main looper's clock ahead, running whatever falls due in that span.
     */
    private fun idle(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    /** Lets a worker that has just made its check hand its result back to the main looper. */
    private fun settle() {
        // Real time for the worker thread to finish; idle(0) then runs what it posted without
        // moving the clock.
        Thread.sleep(300)
        idle(0)
    }

    @After
    fun restore() = Cloud.define("bookedRaceStatus", status)

    @Test
    fun aRideWithoutDriverIsReportedUntilCancelledThenTheCheckAtItsTimeEndsTheWork() {
        val ride = Ride().apply { put("status", RideStatusIds.statusObjectC()); save() }
        bookedId = ParseObject("BookedRace").apply { put("race", ride); save() }.objectId
        ScheduleRideManager.scheduleRideWork(app, ScheduledRide(bookedId,
            Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2)), "Origin", "Destination", 12.0))
        // At minute 89 no check has run for this booking.
        idle(89)
        assertEquals(0, checks.get())
        // Minute 91: the first check runs and posts notification 342.
        idle(2)
        val manager = app.getSystemService(NotificationManager::class.java)
        waitUntil { shadowOf(manager).getNotification(342) != null }
        settle()
        // The notification opens RideScheduleActivity with the state as the serializable status
        // extra.
        val opens = shadowOf(shadowOf(manager).getNotification(342).contentIntent).savedIntent
        assertEquals(RideScheduleActivity::class.java.name, opens.component!!.className)
        assertEquals(ScheduleRideManager.RideStateType.RIDE_WITHOUT_DRIVER_STATE, opens.getSerializableExtra("status"))

        // Status L is saved before the next check.
        ride.apply { put("status", RideStatusIds.statusObjectL()); save() }
        val before = checks.get()
        // Minute 93: one more check runs.
        idle(2)
        waitUntil { checks.get() == before + 1 }
        settle()
        // No check runs between minute 93 and minute 153.
        idle(60)
        assertEquals(before + 1, checks.get())
        // Between minute 153 and minute 283 one more check runs; none follow in the 300 minutes
        // after.
        idle(130)
        waitUntil { checks.get() == before + 2 }
        idle(300)
        assertEquals(before + 2, checks.get())
    }
}
