/*
 * Adapts a Kotlin lambda to a TimerTask and invokes it on each timer run.
 */
package com.galnodor.utils

import java.util.TimerTask

class CallbackTimerTask(private val callback: () -> Unit) : TimerTask() {
    override fun run() {
        callback.invoke()
    }
}
