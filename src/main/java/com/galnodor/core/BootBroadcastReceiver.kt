/*
 * Restores scheduled rides after the device reboots. On the boot-completed broadcast it loads all
 * stored ride entities from the Room database and converts each one to a model. It then passes
 * each ride's date, time and reminder setting to the reminder scheduler, and the ride itself to
 * the ride work manager.
 */
package com.galnodor.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.workers.ScheduleRideManager

class BootBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("BootBroadcastReceiver", "onReceive:")
        // A null intent or any other action does nothing, and a null context also skips the work.
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED -> {

                context?.let { ctx ->
                    val dao = AppRoomDatabase.getInstance(ctx).getScheduledRideDao()
                    val entities = dao.getAll()

                    for (entity in entities) {
                        val ride = entity.toModel()
                        val scheduler = RideReminderScheduler(ctx)
                        scheduler.scheduleReminders(
                            rideDateString = ride.date,
                            rideTimeString = ride.time,
                            reminders = ride.reminderId
                        )
                        ScheduleRideManager.scheduleRideWork(
                            ctx, ride
                        )
                    }
                }
            }
        }
    }
}
