/*
 * Measures the time since start() and reports it to a listener about once per second on the main
 * thread. It does this by re-posting one runnable to a main-looper Handler while the running flag
 * is set.
 */
package com.galnodor.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

class Chronometer {

    companion object {
        private const val TAG = "Chronometer"
        private const val UPDATE_INTERVAL_MS = 1000L
    }

    private var startTime: Long = 0
    private var elapsedTime: Long = 0
    private var running = false

    private val handler = Handler(Looper.getMainLooper())
    private var listener: ChronometerListener? = null

    private val tickRunnable = object : Runnable {
        override fun run() {
            if (running) {
                // Elapsed time counts from the latest start(), so stop followed by start begins
                // again from zero. uptimeMillis also stops advancing in deep sleep.
                elapsedTime = SystemClock.uptimeMillis() - startTime
                listener?.onTick(elapsedTime)
                handler.postDelayed(this, UPDATE_INTERVAL_MS)
            }
        }
    }

    fun setListener(listener: ChronometerListener) {
        Log.d(TAG, "setChronometerListener: isRunning:$running")
        this.listener = listener
    }

    fun start() {
        Log.d(TAG, "startChronometer: isRunning:$running")
        if (!running) {
            running = true
            startTime = SystemClock.uptimeMillis()
            // post is used here, not postDelayed, so the listener gets a tick near 0 ms right
            // away.
            handler.post(tickRunnable)
        }
    }

    fun stop() {
        Log.d(TAG, "stopChronometer: isRunning:$running")
        if (running) {
            running = false
            handler.removeCallbacks(tickRunnable)
        }
    }

    fun reset() {
        Log.d(TAG, "resetChronometer: isRunning:$running")
        stop()
        elapsedTime = 0L
    }
}
