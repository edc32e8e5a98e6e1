// Stand-in for androidx.work.WorkContinuation: runs its requests in order, each after its initial delay (counted from
// when it is unblocked), on a background thread; retries after the request's backoff; a failure ends the chain.
package androidx.work

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

class WorkContinuation internal constructor(
    private val context: Context,
    private val name: String,
    private val requests: List<OneTimeWorkRequest>
) {
    @Volatile
    private var cancelled = false

    fun then(work: OneTimeWorkRequest) = WorkContinuation(context, name, requests + work)

    /** Replaces whatever chain is pending under the same unique name. */
    fun enqueue() {
        // Chains live only in this in-memory map, so they are lost with the process; WorkManager
        // keeps enqueued work in a database.
        synchronized(unique) { unique.put(name, this)?.cancelled = true }
        schedule(0, 0, requests[0].initialDelayMillis)
    }

    private fun schedule(index: Int, runs: Int, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ start(index, runs) }, delayMillis)
    }

    private fun start(index: Int, runs: Int) {
        if (cancelled) return
        val request = requests[index]
        val appContext = context.applicationContext
        // Unmet constraints are checked again once a minute, while WorkManager starts the work
        // when the network state changes.
        if (!request.constraints.areMet(appContext)) return schedule(index, runs, CONSTRAINT_RECHECK_MILLIS)
        val worker = request.workerClass.getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(appContext, WorkerParameters(request.inputData))
        thread {
            val result = try {
                worker.runWork()
            } catch (e: Exception) {
                e.printStackTrace()
                ListenableWorker.Result.failure()
            }
            Handler(Looper.getMainLooper()).post { finished(index, runs + 1, result) }
        }
    }

    private fun finished(index: Int, runs: Int, result: ListenableWorker.Result) {
        // A cancelled worker's thread runs on to its end and its result is dropped; WorkManager
        // instead stops the running worker.
        if (cancelled) return
        when {
            result == ListenableWorker.Result.retry() -> schedule(index, runs, requests[index].backoffMillis(runs))
            result == ListenableWorker.Result.success() && index + 1 < requests.size ->
                schedule(index + 1, 0, requests[index + 1].initialDelayMillis)
            else -> synchronized(unique) { if (unique[name] === this) unique.remove(name) }
        }
    }

    internal companion object {
        private const val CONSTRAINT_RECHECK_MILLIS = 60_000L
        private val unique = HashMap<String, WorkContinuation>()

        fun cancel(name: String) = synchronized(unique) { unique.remove(name)?.cancelled = true }
    }
}
