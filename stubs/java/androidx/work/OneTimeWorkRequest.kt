// Stand-in for androidx.work.OneTimeWorkRequest: which worker runs, when, with what input and how it backs off.
package androidx.work

import java.util.concurrent.TimeUnit

class OneTimeWorkRequest private constructor(
    internal val workerClass: Class<out ListenableWorker>,
    internal val constraints: Constraints,
    internal val initialDelayMillis: Long,
    internal val inputData: Data,
    private val backoffPolicy: BackoffPolicy,
    private val backoffDelayMillis: Long
) {
    /** The wait before the next run after [runs] runs asked to retry, capped at five hours as WorkManager does. */
    internal fun backoffMillis(runs: Int): Long = minOf(
        if (backoffPolicy == BackoffPolicy.LINEAR) backoffDelayMillis * runs else backoffDelayMillis shl (runs - 1),
        TimeUnit.HOURS.toMillis(5)
    )

    class Builder(private val workerClass: Class<out ListenableWorker>) {
        private var constraints = Constraints.NONE
        private var initialDelayMillis = 0L
        private var inputData = Data.EMPTY
        private var backoffPolicy = BackoffPolicy.EXPONENTIAL
        private var backoffDelayMillis = 30_000L

        fun setConstraints(constraints: Constraints) = apply { this.constraints = constraints }

        fun setBackoffCriteria(backoffPolicy: BackoffPolicy, backoffDelay: Long, timeUnit: TimeUnit) = apply {
            this.backoffPolicy = backoffPolicy
            // Unlike WorkManager, no ten-second minimum is applied.
            backoffDelayMillis = timeUnit.toMillis(backoffDelay)
        }

        fun setInitialDelay(duration: Long, timeUnit: TimeUnit) = apply { initialDelayMillis = timeUnit.toMillis(duration) }

        fun setInputData(inputData: Data) = apply { this.inputData = inputData }

        // Tags are dropped, unlike WorkManager.
        fun addTag(tag: String) = this

        fun build() = OneTimeWorkRequest(workerClass, constraints, initialDelayMillis, inputData, backoffPolicy, backoffDelayMillis)
    }
}
