/*
 * Publishes a JSON message's text over the client's connection, reporting the outcome as a Result
 * instead of throwing.
 */
package com.galnodor.services.realtime

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class SendMessageLambda(
    private val message: JSONObject,
    private val messageClient: RealTimeMessageClient
) :
    suspend (CoroutineScope) -> Result<Boolean> {
    override suspend fun invoke(scope: CoroutineScope): Result<Boolean> {
        Log.d("MessageClient", "send message:$message")
        val s = message.toString()
        val open = messageClient.connection?.isOpen == true
        return if (!open) {
            Result.failure(Exception("connection in closed"))
        } else try {
            // A dead or absent channel is replaced and stored back on the client, so later sends
            // reuse it.
            if (messageClient.channel == null || messageClient.channel?.isOpen == false) {
                messageClient.channel = messageClient.connection?.createChannel()
            }
            messageClient.channel?.let { channel ->
                messageClient.getConnectionParams()?.get("EXCHANGE_KEY").let {
                    // Any non-string or absent EXCHANGE_KEY falls back to amq.topic.
                    val ex: String = it as? String ?: "amq.topic"

                    // A missing ROUTING_KEY makes getString throw JSONException, which the catch
                    // turns into a failure.
                    channel.basicPublish(ex, message.getString("ROUTING_KEY"), null,
                        s.toByteArray())
                }
            }
            Result.success(true)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            Result.failure(ex)
        }
    }
}
