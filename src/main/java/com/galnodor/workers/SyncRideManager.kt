/*
 * Keeps one prebuilt request for SyncRideWorker, which waits 30 minutes and needs a network
 * connection, and enqueues it under a unique name.
 */
package com.galnodor.workers

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Manages the SyncRideWorker request and provides methods to enqueue it for background processing.
 */
object SyncRideManager {
    private val constraints: Constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
    private val syncRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<SyncRideWorker>()
        .setConstraints(constraints)
        .setInitialDelay(30, TimeUnit.MINUTES)
        .addTag("SyncRideWorker")
        .build()

    /**
     * With REPLACE, each call drops a pending sync and restarts the 30-minute wait.
     */
    fun enqueueSyncRide(workManager: WorkManager) {
        workManager.enqueueUniqueWork(
            "SyncRideWorker",
            ExistingWorkPolicy.REPLACE,
            syncRequest
        )
    }
}
