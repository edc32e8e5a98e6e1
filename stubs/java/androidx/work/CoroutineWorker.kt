// Stand-in for androidx.work.CoroutineWorker: doWork runs as a coroutine on Dispatchers.Default.
package androidx.work

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

abstract class CoroutineWorker(appContext: Context, params: WorkerParameters) : ListenableWorker(appContext, params) {
    abstract suspend fun doWork(): Result

    override fun runWork() = runBlocking(Dispatchers.Default) { doWork() }
}
