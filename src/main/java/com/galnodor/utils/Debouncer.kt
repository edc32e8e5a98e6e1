/*
 * Wraps a callback so that a burst of calls results in one delayed invocation on the main thread.
 * The delay runs in coroutines on the IO dispatcher under a shared SupervisorJob.
 */
package com.galnodor.utils

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Debouncer(private val delayMillis: Long = 800L) : CoroutineScope {

    companion object {
        private const val debugTag = "Debounce"
    }

    private val job = SupervisorJob()
    override val coroutineContext = job + Dispatchers.IO

    fun <T> debounce(callback: (T) -> Unit): (T) -> Unit {

        Log.d(debugTag, "Debounce:")

        var debounceJob: Job? = null

        return { param: T ->

            Log.d(debugTag, "Debounce...")

            // A new delay starts only when no job is pending. Calls made during the delay are
            // dropped, so the parameter of the first call in a burst is the one delivered.
            if (debounceJob == null || debounceJob?.isCompleted == true) {

                debounceJob = launch {
                    delay(delayMillis)
                    runOnMain {
                        Log.d(debugTag, "Debounce back!")
                        callback(param)
                    }
                }
            }
        }
    }
}
