/*
 * Checks the status of the ride whose id is held as the last ride id in app preferences, and
 * passes any status it finds to AppNotificationManager. syncRideStatus does the query and the
 * notification, and doWork maps its result to a WorkManager Result.
 */
package com.galnodor.workers

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.galnodor.MobAppsApplication
import com.galnodor.core.AppNotificationManager
import com.galnodor.data.RideStatusIds
import com.galnodor.utils.ParseClassNames
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Worker para reconciliar el estado de la carrera que está en memoria
 * y conciliar con lo que hay en Parse
 */
class SyncRideWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        const val LOG_TAG = "SyncRideWorker"
    }

    private val store by lazy {
        val apl = applicationContext as MobAppsApplication
        apl.getAppPreferences()
    }

    private fun syncRideStatus(): String? {
        val rideIdTracked = store.getLastRideId()
        // first runs the query synchronously and fetches only the status key. In the Parse SDK it
        // throws when no ride matches, and doWork turns that into failure.
        val ride = ParseQuery.getQuery<ParseObject>(ParseClassNames.RIDE_CLASS)
            .whereEqualTo("objectId", rideIdTracked)
            .selectKeys(listOf("status"))
            .first.getParseObject("status")
        val rideStatusId = ride?.objectId
        // With no status pointer nothing is notified and null is returned, which doWork treats as
        // retry.
        if (rideStatusId != null) {
            Log.d(LOG_TAG, "Updating ride status $rideStatusId")
            AppNotificationManager.updateRideStatus(
                applicationContext, rideStatusId, rideIdTracked!!
            )
            return rideStatusId
        }
        return null
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            Log.d(LOG_TAG, "Syncing Ride Status")
            val status = syncRideStatus()
            // Finished, closed and cancelled end the work. Any other status retries with
            // WorkManager's default backoff, since SyncRideManager sets none.
            when(status) {
                RideStatusIds.STATUS_ID_FINISHED,
                RideStatusIds.STATUS_ID_CLOSED,
                RideStatusIds.STATUS_ID_CANCELED -> Result.success() // task is complete, delete this task.
                else -> Result.retry()
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error syncing ride status", e)
            Result.failure()
        }
    }
}
