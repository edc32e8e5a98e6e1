package com.galnodor.services.realtime

import org.json.JSONObject

interface ServiceRealTime {
    suspend fun connect(params: HashMap<String, String?>?): ServiceRealTime

    suspend fun disconnect()

    suspend fun publish(bindKey: String)

    suspend fun isConnected(): Boolean

    fun isSubscribed(bindKey: String): Boolean

    fun handleEvent(message: JSONObject)

    suspend fun sendPayload(payload: JSONObject): Result<Boolean>

    fun hasChannel(bindKey: String): Boolean

    fun subscribe(topic: String) = hasChannel(topic)

    suspend fun publish(topic: String, message: JSONObject) = sendPayload(message.put(RealTimeMessageClient.ROUTING_KEY, topic))
}
