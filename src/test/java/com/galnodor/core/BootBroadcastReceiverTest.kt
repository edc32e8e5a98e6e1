/*
 * Checks that a boot broadcast restores a stored scheduled ride: its two reminder alarms, the
 * reminder notification they raise, and the later status check through the bookedRaceStatus cloud
 * function.
 */
package com.galnodor.core

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import backend.Cloud
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.ScheduledRideEntity
import com.galnodor.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class BootBroadcastReceiverTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    /**
     * Keeps the registered handler so the wrapper can delegate to it and restore can put it back
     * after each test.
     */
    private val status = Cloud.get("bookedRaceStatus")
    /**
     * Building each test instance wraps bookedRaceStatus, so a call for booked1 bumps the counter
     * before the saved handler runs.
     */
    private val checks = AtomicInteger().also { n ->
        Cloud.define("bookedRaceStatus") { p, u -> if (p["bookedRaceId"] == "booked1") n.incrementAndGet(); status.call(p, u) }
    }

    @After
    fun restore() = Cloud.define("bookedRaceStatus", status)

    @Test
    fun afterBootAStoredRideGetsItsRemindersAndItsCheckAgain() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val ride = ScheduledRideEntity("booked1", System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2))
        AppRoomDatabase.getInstance(app).getScheduledRideDao().insert(ride)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // With the ride two hours ahead, the window keeps only alarms from 90 to 120 minutes
        // ahead, and the test expects exactly those two ends.
        val reminders = alarms.scheduledAlarms.filter { it.triggerAtTime in ride.dateInMillis - TimeUnit.MINUTES.toMillis(30)..ride.dateInMillis }
        assertEquals(listOf(ride.dateInMillis - TimeUnit.MINUTES.toMillis(30), ride.dateInMillis), reminders.map { it.triggerAtTime }.sorted())
        // Fires whichever of the two comes first in scheduling order, then expects notification
        // 342 to carry the simple reminder text.
        alarms.fireAlarm(reminders.first())
        shadowOf(Looper.getMainLooper()).idle()
        val model = ride.toModel()
        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(342)
        assertEquals(app.getString(R.string.schedule_ride_reminder_simple_message, model.time, model.date),
            reminder.extras.getCharSequence("android.text").toString())

        // Advancing the looper clock by 91 minutes runs the delayed work due in that span; the
        // test then waits for exactly one status call for booked1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(91))
        waitUntil { checks.get() == 1 }
    }
}
