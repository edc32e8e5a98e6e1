// Stand-in for androidx.work.WorkManager: unique chains of one-time work whose delays run on the main looper.
package androidx.work

import android.content.Context

class WorkManager private constructor(private val context: Context) {
    fun beginUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, work: OneTimeWorkRequest) =
        WorkContinuation(context, uniqueWorkName, listOf(work))

    fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, work: OneTimeWorkRequest) =
        beginUniqueWork(uniqueWorkName, existingWorkPolicy, work).enqueue()

    fun cancelUniqueWork(uniqueWorkName: String) = WorkContinuation.cancel(uniqueWorkName)

    companion object {
        /** The context is read when work runs, so an activity not yet attached can ask for it. */
        @JvmStatic
        fun getInstance(context: Context) = WorkManager(context)
    }
}
