// Stand-in for androidx.work.ListenableWorker: a unit of work and its result.
package androidx.work

import android.content.Context

abstract class ListenableWorker(val applicationContext: Context, private val workerParams: WorkerParameters) {
    val inputData: Data get() = workerParams.inputData

    /** Runs the work to its end on the calling (background) thread. */
    internal abstract fun runWork(): Result

    class Result private constructor(private val kind: String) {
        override fun equals(other: Any?) = other is Result && other.kind == kind

        override fun hashCode() = kind.hashCode()

        override fun toString() = kind

        companion object {
            @JvmStatic fun success() = Result("success")
            @JvmStatic fun retry() = Result("retry")
            @JvmStatic fun failure() = Result("failure")
        }
    }
}
