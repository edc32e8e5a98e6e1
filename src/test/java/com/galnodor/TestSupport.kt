package com.galnodor

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [condition] holds, so background work can post its results. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // With the default 10_000 ms and 10 ms pauses, that is roughly a thousand rounds.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // The condition is checked before the deadline, so a condition met on the last round still
        // passes.
        if (condition()) return
        // fail throws, which ends the loop.
        if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/** The local broadcasts of [action] sent from now on. */
fun received(action: String) = ArrayList<Intent>().also { list ->
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
        // Local broadcasts are delivered through the main looper, so the list fills only while it
        // is idled.
        override fun onReceive(context: Context, intent: Intent) {
            list += intent
        }
    }, IntentFilter(action))
}

/** A finger's tap at [view]'s centre, which reaches whatever is drawn on top there. */
fun Activity.tap(view: View) {
    // Window coordinates. For example, a 80×40 view at (100, 200) is tapped at (140, 220).
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        // The events go to the activity, not the view, so whatever lies on top at that point gets
        // the tap.
        dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }
}
