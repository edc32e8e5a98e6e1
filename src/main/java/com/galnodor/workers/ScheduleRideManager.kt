package com.galnodor.workers

import android.content.Context
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.galnodor.models.ScheduledRide
import java.util.Calendar

object ScheduleRideManager {
    private const val LOG_TAG = "ScheduleRideManager"
    enum class RideStateType {
        RIDE_WITHOUT_DRIVER_STATE,
        RIDE_CANCEL_STATE,
        RIDE_STARTED_STATE,
        RIDE_NOT_STARTED_STATE,
        RIDE_FAIL_STATE
    }

    @Suppress("unused")
    const val THIRTY_MINUTES_WORK = "WORK_THIRTY_MINUTES"
    const val AT_EVENT_WORK = "WORK_AT_TIME_OF_EVENT"

    /**
     * Chains two checks under one unique name: 30 minutes before the ride, then at its time. The
     * first delay is measured from now, the second from when the first check runs. For a ride at
     * 18:00 with now 17:00, both are 1,800,000 ms. REPLACE drops any chain already pending for
     * the same ride.
     */
    fun scheduleRideWork(context: Context, ride:ScheduledRide){
        Log.d(LOG_TAG,"schedule:")
        val thirtyMinutesCalendar =  Calendar.getInstance()
        thirtyMinutesCalendar.time = ride.dateTime
        // Moves the first check to 30 minutes before ride.dateTime.
        thirtyMinutesCalendar.add(Calendar.MINUTE,-30)

        WorkManager.getInstance(context)
            .beginUniqueWork(ScheduleRideStateWorker.getUniqueWorkName(ride.id),
                ExistingWorkPolicy.REPLACE,
                ScheduleRideStateWorker.buildWorkRequest(
                    THIRTY_MINUTES_WORK,
                    ride.id,
                    ride.date,
                    ride.time,
                   thirtyMinutesCalendar.time.time - Calendar.getInstance().timeInMillis
                )
            )
            .then(ScheduleRideStateWorker.buildWorkRequest(
                AT_EVENT_WORK,ride.id,ride.date,ride.time,ride.dateTime.time - maxOf(thirtyMinutesCalendar.time.time, Calendar.getInstance().timeInMillis)))
            .enqueue()
    }
    /**
     * Cancels both chained requests, because they share the unique name.
     */
    fun cancelRideWork(context: Context, ride: ScheduledRide){
        Log.d(LOG_TAG,"cancel:")
        WorkManager.getInstance(context)
            .cancelUniqueWork(ScheduleRideStateWorker.getUniqueWorkName(ride.id))
    }
}
