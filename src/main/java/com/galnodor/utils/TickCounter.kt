/*
 * Counts up in 100 ms steps on the main thread and passes the running total to a listener as a
 * string, for example "300" after three ticks.
 */
package com.galnodor.utils

import android.os.Handler
import android.os.Looper

class TickCounter(listener: TickListener) {

    private var handler = Handler(Looper.getMainLooper())

    private val intervalMs = 100L

    private var count = 0L

    private lateinit var runnable: Runnable

    init {
        runnable = Runnable {
            count += intervalMs
            handler.postDelayed(runnable, intervalMs)
            listener.onTick(count.toString())
        }
    }

    fun start() {
        handler.postDelayed(runnable, intervalMs)
    }

    fun stop() {
        handler.removeCallbacks(runnable)
        // Zeroing the count here means the next start() counts from 0 again.
        count = 0
    }

    interface TickListener {
        fun onTick(value: String)
    }
}
