/*
 * Receives a broadcast that carries a ride's date and time as string extras and, when both are
 * present, passes them to AppNotificationManager.INSTANCE.showScheduleSimple. A null context, a
 * null intent or either extra missing ends the handling silently, with nothing shown.
 */
package com.galnodor.core;

import androidx.annotation.Nullable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ScheduledRideReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        Log.d("ScheduledRideReminderReceiver", "onReceive:");

        if (context == null || intent == null){
            return;
        }

        String date = intent.getStringExtra("date");
        if (date == null){
            return;
        }
        String time = intent.getStringExtra("time");
        if (time == null){
            return;
        }
        // The arguments go in as time then date, the reverse of the order in which the extras are
        // read.
        AppNotificationManager.INSTANCE.showScheduleSimple(context,time,date);

    }
}
