/*
 * Delivers one routing key and JSON message to every message observer, in iteration order.
 */
package com.galnodor.services.realtime

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class NotifyListenersLambda(
    private val routingKey: String,
    private val message: JSONObject?
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (l in RealTimeMessageClient.messageObservers) {
            // A null message throws here only if at least one observer exists.
            l.onMessage(routingKey, message!!)
        }
    }
}
