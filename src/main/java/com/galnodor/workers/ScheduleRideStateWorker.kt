/*
 * Polls a backend cloud function for one booked ride and maps the reply to a RideStateType. While
 * no driver is assigned it shows a notification. Once the ride has started, it either opens the
 * in-ride screen or posts a starting-soon notification. ScheduleRideManager chains two requests
 * from buildWorkRequest under getUniqueWorkName, and the ride id, date and time reach doWork as
 * input data. A retrying state keeps the current check queued, which holds back the later check in
 * the chain. A started ride clears the ride's pending work, its reminders and its stored row.
 */
package com.galnodor.workers

import android.content.Context
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.galnodor.MobAppsApplication
import com.galnodor.core.AppNotificationManager
import com.galnodor.core.ParseClient
import com.galnodor.core.RideReminderScheduler
import com.galnodor.data.RideStatusIds
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.RideEntity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.workers.ScheduleRideManager.RideStateType
import com.parse.ParseCloud
import com.parse.ParseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.concurrent.TimeUnit

@Suppress("unused")
class ScheduleRideStateWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object ScheduleRideStateWorkerCompanion {
        private const val LOG_TAG = "ScheduleRideStateWorker"



        /**
         * Serves as the unique chain name in ScheduleRideManager and as each request's tag, so
         * both carry the same ride-specific string.
         */
        fun getUniqueWorkName(rideId: String): String =
            "ScheduleRideStateWorker" + "-" + rideId

        @Suppress("SameParameterValue")
        /**
         * @param delay in milliseconds
         */
        fun buildWorkRequest(
            workName: String,
            bookedRaceId: String,
            date: String,
            time: String,
            delay: Long
        ) : OneTimeWorkRequest {
            Log.d(LOG_TAG,"schedule: delay:"+delay)
            val data = Data.Builder()
            data.putString("workName", workName)
            data.putString("id",bookedRaceId)
            data.putString("date",date)
            data.putString("time",time)
            val uniqueTag = getUniqueWorkName(bookedRaceId)
            // Linear backoff adds one minute per attempt, so the third retry of a ride with no
            // driver waits about three minutes. The network constraint can push a run past its
            // initial delay.
            return OneTimeWorkRequestBuilder<ScheduleRideStateWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(data.build())
                .addTag(uniqueTag)
                .build()

        }

        private val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }

    /**
     * Only the started state carries the race object id. Every other state keeps the empty
     * default, so getRideIdValue is meaningful only for RIDE_STARTED_STATE.
     */
    private data class State (
        private val rideId: String = "",
        private val state:RideStateType
        ){
        fun getRideIdValue():String{
            return rideId
        }
        fun getRideStatus():RideStateType{
            return state
        }
    }
    private fun getRideState(bookedRaceId: String) : State{
        Log.d(LOG_TAG,"getRideState: bookedRaceId:"+bookedRaceId)
        try {
            // This is a blocking call, which is why doWork runs on the IO dispatcher. Any
            // exception, including a failed cast of "race" below, ends in RIDE_FAIL_STATE.
            val response = ParseCloud.callFunction<HashMap<String,Any>>("bookedRaceStatus", mapOf("bookedRaceId" to bookedRaceId))
            return if (response != null ){
                // This is true only when the key is present and its value does not read as "true"
                // under Boolean.parseBoolean. For example, a reply with isBooked false and a
                // driver set yields RIDE_STARTED_STATE.
                val isBooked = response.containsKey("isBooked") && !java.lang.Boolean.parseBoolean("${response["isBooked"]}")
                if (!response.containsKey("race")){
                    State(state = RideStateType.RIDE_FAIL_STATE)
                }else{
                    val raceObject = response["race"] as ParseObject
                    // The cancel check comes before the driver check, so a cancelled ride reports
                    // RIDE_CANCEL_STATE even when a driver is set.
                    if (raceObject.has("status")){
                        val statusObj = raceObject.getParseObject("status")
                        if (statusObj?.objectId == RideStatusIds.STATUS_ID_CANCELED){
                            return State(state = RideStateType.RIDE_CANCEL_STATE)
                        }
                    }
                    // Either field counts as an assigned driver. With neither, the reply maps to
                    // RIDE_WITHOUT_DRIVER_STATE whatever isBooked says.
                    if (raceObject.has("taxista")||raceObject.has("driver")){
                        if (isBooked)
                            State(raceObject.objectId, RideStateType.RIDE_STARTED_STATE)
                        else
                            State(state = RideStateType.RIDE_NOT_STARTED_STATE)
                    }else{
                        State(state = RideStateType.RIDE_WITHOUT_DRIVER_STATE)
                    }
                }
            }else{
                State(state = RideStateType.RIDE_FAIL_STATE)
            }
        }catch (e:Exception){
            Log.d(LOG_TAG,"getRideState: Fail:"+e.message)
            e.printStackTrace()
            return State(state = RideStateType.RIDE_FAIL_STATE)
        }
    }

    override suspend fun doWork(): Result  = withContext(Dispatchers.IO) {
        // Any missing input value returns retry rather than failure, so the request stays queued.
        val workName = inputData.getString("workName")?:return@withContext Result.retry()
        val bookedRaceId = inputData.getString("id")?:return@withContext  Result.retry()
        val date = inputData.getString("date")?:return@withContext  Result.retry()
        val time = inputData.getString("time")?:return@withContext  Result.retry()

        val ride = getRideState(bookedRaceId)
        Log.d(LOG_TAG,"[${getUniqueWorkName(bookedRaceId)}]doWork: ${ride.getRideStatus()}"+" workName:"+workName)
        when(ride.getRideStatus()){
            RideStateType.RIDE_WITHOUT_DRIVER_STATE -> {
                // The last flag tells the notification whether this is the check at ride time
                // rather than the one 30 minutes before. Retrying keeps polling until a driver
                // appears.
                AppNotificationManager.showScheduleWithDriverState(context,time,date,workName == ScheduleRideManager.AT_EVENT_WORK)
                return@withContext Result.retry()

            }
            RideStateType.RIDE_STARTED_STATE -> {
                // The cast needs the worker's context to be MobAppsApplication. The stored id is
                // what SyncRideWorker later reads with getLastRideId.
                val store = (context as MobAppsApplication).getAppPreferences()
                store.setLastRideId(ride.getRideIdValue())
                // In the foreground the ride screen opens directly. Otherwise the id is also saved
                // on the Parse client record, and a notification is shown instead.
                if(MobAppsApplication.isInForeground){
                    context.startActivity(TrafficCorrida.createRaceIntent(context,ride.getRideIdValue()))
                }else {
                    ParseClient.ensureClient().client?.let {
                        it.lastRideId = ride.getRideIdValue()
                        it.saveInBackground()
                    }
                    AppNotificationManager.showScheduleStartingSoon(context,time,date)
                }
            }
            // These states keep the work alive; a cancelled ride ends it.
            RideStateType.RIDE_FAIL_STATE,
                RideStateType.RIDE_NOT_STARTED_STATE -> return@withContext Result.retry()
            RideStateType.RIDE_CANCEL_STATE -> return@withContext Result.success()
        }
        // Reached only from RIDE_STARTED_STATE, since every other branch returns earlier.
        try{
            val appDB = AppRoomDatabase.getDatabase(context)
            // A missing row makes the !! throw, and the catch only logs it.
            val currentRide = appDB.getScheduledRideDao().findById(bookedRaceId)!!
            val ride = currentRide.toModel()
            // Drops the checks still queued under this ride's unique name, such as the at-event
            // request, before its reminders are cancelled.
            ScheduleRideManager.cancelRideWork(context,ride)
            RideReminderScheduler(context).cancelReminders(ride.reminderId)
            AppRoomDatabase.getDatabase(context).getScheduledRideDao().update(RideEntity.fromModel(ride))
        }catch (e:Exception){
            Log.d(LOG_TAG, "doWork: clear schedule race fail!:"+e.message)
            e.printStackTrace()
        }
        // Returns success even if cleanup threw, so this request is not run again.
        return@withContext Result.success()
    }
}
