/*
 * Sets and cancels exact wake-up alarms, one per reminder item, that broadcast to
 * ScheduledRideReminderReceiver. Each alarm's request code is the item's hashCode, so
 * cancelReminders matches an alarm only when given an item with the same hash as the one
 * scheduled. The ride date and time travel as extras, which PendingIntent matching ignores, so
 * cancelling does not need them.
 */
package com.galnodor.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.galnodor.models.ScheduledRideReminderItem

class RideReminderScheduler(private val context: Context) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun cancelReminders(reminders: List<ScheduledRideReminderItem>) {
        Log.d(TAG, "cancel:")
        // The PendingIntent is rebuilt with the same receiver and request code used at scheduling,
        // which is how AlarmManager identifies the alarm to cancel.
        reminders.forEach { item ->
            alarmManager.cancel(
                PendingIntent.getBroadcast(
                    context,
                    item.hashCode(),
                    Intent(context, ScheduledRideReminderReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
    }

    fun scheduleReminders(rideDateString: String, rideTimeString: String, reminders: List<ScheduledRideReminderItem>) {
        Log.d(TAG, "schedule")
        reminders.forEach { item ->
            val intent = Intent(context, ScheduledRideReminderReceiver::class.java).apply {
                putExtra("date", rideDateString)
                putExtra("time", rideTimeString)
            }
            // On Android 12 and later without exact-alarm permission, the method returns at the
            // first item, so none of the list is scheduled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                Log.d(TAG, "schedule: can't schedule alarms")
                return
            }
            try {
                // RTC_WAKEUP takes epoch milliseconds and wakes the device; a time already in the
                // past fires at once.
                alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    item.whenToCallInMillis,
                    PendingIntent.getBroadcast(
                        context,
                        item.hashCode(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                )
            } catch (e: SecurityException) {
                // Only this item is skipped and the loop goes on to the next.
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG = "ScheduledRideReminder"
    }
}
