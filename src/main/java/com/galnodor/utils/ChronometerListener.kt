/*
 * Tick callback with elapsed milliseconds; as a fun interface, a lambda can implement it.
 */
package com.galnodor.utils

fun interface ChronometerListener {
    fun onTick(elapsedMillis: Long)
}
