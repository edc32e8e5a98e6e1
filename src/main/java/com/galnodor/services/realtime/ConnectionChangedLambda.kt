/*
 * Passes the connected flag to each registered connection observer when run as a suspend block.
 */
package com.galnodor.services.realtime

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class ConnectionChangedLambda(private val connected: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The try spans the whole loop, so a throwing observer stops delivery to later ones.
        try {
            for (r in RealTimeMessageClient.getConnectionObservers()) {
                r.onConnectionChanged(connected)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("MessageClient", "realTimeConnectionChanged error:" + e.message)
        }
    }
}
