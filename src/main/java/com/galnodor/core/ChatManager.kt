/*
 * Keeps one ride chat in sync over two channels: a Parse LiveQuery subscription on a
 * "LogChatCorrida" object, and a realtime message client. initListener sets up both and fetches
 * the chat object. Updates from either channel go through notifyMessageIfNeed, which drops entries
 * that carry a "passageiro" key or repeat the last messageId, then passes a ChatMessage to each
 * registered listener. Sending appends the payload to the object's "chat" array and publishes it
 * through the realtime client. Flags set by the network, LiveQuery and realtime callbacks drive a
 * debounced LiveQuery reconnect and a realtime re-subscription.
 */
package com.galnodor.core

import android.util.Log
import com.google.gson.Gson
import com.galnodor.data.AppPreferences
import com.galnodor.models.Driver
import com.galnodor.services.realtime.RealTimeMessageClient
import com.galnodor.services.realtime.ServiceRealTime
import com.galnodor.utils.Debouncer
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.parse.livequery.LiveQueryException
import com.parse.livequery.ParseLiveQueryClient
import com.parse.livequery.ParseLiveQueryClientCallbacks
import com.parse.livequery.SubscriptionHandling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Random

/**
 * Handles the chat method of the rides
 */
object ChatManager : ParseLiveQueryClientCallbacks, CapabilityManager.NetworkObserver, RealTimeMessageClient.MessageObserver, RealTimeMessageClient.ConnectionObserver {
    private val TAG = "ChatManager"

    private var liveQueryClient: ParseLiveQueryClient? = null

    /**
     * Set to true only by onLiveQueryClientConnected; errors and disconnects not started by the
     * user set it to false. Both reconnect paths check it first.
     */
    private var liveQueryConnected = false

    /**
     * Rebuilt on each setup or teardown, filtered to one objectId and fetching only the "chat"
     * key.
     */
    var chatQuery: ParseQuery<ParseObject> = ParseQuery("LogChatCorrida")

    private var passengerId: String? = null

    /**
     * Starts as a pointer holding only an objectId. LiveQuery updates and fetchChatHistory replace
     * it, sendChatMessage appends to it, and realtime re-subscription reads its objectId.
     */
    private var chatObject: ParseObject? = null

    var currentRide: Driver? = null

    private var networkConnected: Boolean = true

    /**
     * Holds the previous realtime state, so only a false-to-true change triggers a
     * re-subscription.
     */
    private var realtimeConnected: Boolean = false

    var lastTimestamp: Long? = null

    private val messageListeners = mutableSetOf<MessageListener>()

    private val liveQueryObservers = mutableListOf<LiveQueryStatusObserver>()

    /**
     * Only one id is kept, so a repeat is dropped only when it directly follows the same id. A
     * message without an id stores null and is never treated as a repeat.
     */
    private var lastMessageId: String? = null

    /**
     * Taken from the current ParseUser's session in initListener and passed to the realtime
     * client; it is null until then.
     */
    private var authToken: String? = null

    var notificationId: Int? = null

    private var reconnectDelay: Long = 0

    // Reconnects the live query at most once every 30 seconds
    private val reconnectAction = Debouncer(30000).debounce<String> {
        reconnectLiveQuery()
    }

    interface MessageListener {
        fun onMessageReceived(message: ChatMessage)
    }

    interface LiveQueryStatusObserver {
        fun onLiveQueryStatusChanged(connected: Boolean)
    }

    /**
     * True only when a client exists and its connected callback has arrived since the last error
     * or unexpected disconnect.
     */
    fun isLiveQueryReady(): Boolean {
        return liveQueryClient != null && liveQueryConnected
    }

    enum class MessageStatus {
        RECEIVED, SEND, SEND_FAIL
    }

    data class FileData(
        val name: String,
        val extension: String,
        val link: String?,
        val fileKey: String,
        val isAudio: Boolean
    )

    data class ChatMessage(
        val message: String,
        val time: Long,
        val status: MessageStatus = MessageStatus.RECEIVED,
        val messageId: String? = null,
        val hasMediaFile: Boolean = false,
        var fileData: FileData? = null
    )

    fun registerListener(listener: MessageListener) {
        Log.d(TAG, "registerListener: ")
        messageListeners.add(listener)
    }

    fun registerLiveQueryObserver(observer: LiveQueryStatusObserver) {
        Log.d(TAG, "registerLiveQueryStatusObservers: ")
        liveQueryObservers.add(observer)
    }

    fun unregisterListener(listener: MessageListener) {
        Log.d(TAG, "unregisterListener: ")
        messageListeners.remove(listener)
    }

    /**
     * Unlike stopListening, this keeps the client reference and the network and realtime
     * observers. It only unsubscribes and disconnects the LiveQuery for the saved chat id, then
     * drops the listener.
     */
    fun unregisterListenerAndUnsubscribe(listener: MessageListener, sessionManager: AppPreferences) {
        Log.d(TAG, "unregisterListener: ")
        chatQuery = ParseQuery("LogChatCorrida")
        chatQuery.whereEqualTo("objectId", sessionManager.savedId);
        chatQuery.selectKeys(listOf("chat"))
        liveQueryClient?.unsubscribe(chatQuery)
        liveQueryClient?.disconnect()
        messageListeners.remove(listener)
    }

    fun unregisterLiveQueryObserver(observer: LiveQueryStatusObserver) {
        Log.d(TAG, "unregisterLiveQueryStatusObservers: ")
        liveQueryObservers.remove(observer)
    }

    /**
     * Losing the network only records the state. Regaining it while LiveQuery is down asks the
     * debouncer for a reconnect.
     */
    override fun onNetworkChanged(isConnected: Boolean, isFirstChange: Boolean) {
        Log.d(TAG, "onNetworkConnectionChanged: isConnected:${isConnected}")
        networkConnected = isConnected
        if (isConnected && liveQueryConnected == false) reconnectAction("ChatManager")
    }

    override suspend fun onConnectionChanged(isConnected: Boolean) {
        Log.d(TAG, "realTimeConnectionChanged: isConnected:${isConnected}")
        // Uses chatObject's objectId, so nothing is subscribed if initListener has not created
        // chatObject yet.
        if (!realtimeConnected && isConnected) chatObject?.apply { subscribeToRealtimeChat(this.objectId, passengerId, authToken) { client -> client.subscribe(objectId) } }
        realtimeConnected = isConnected
    }

    override suspend fun onMessage(topic: String, payload: JSONObject) {
        // The whole payload is the message here, unlike the LiveQuery path, which takes the last
        // element of the chat array.
        if (payload.has("type") && payload.get("type") == "chat") {
            Log.d(TAG, "onReceived:")
            notifyMessageIfNeed(payload)
        }
    }

    override fun onLiveQueryClientConnected(client: ParseLiveQueryClient?) {
        liveQueryConnected = true
        Log.d(TAG, "onLiveQueryClientConnected: ")
        liveQueryObservers.forEach { it.onLiveQueryStatusChanged(liveQueryConnected) }
    }

    override fun onLiveQueryClientDisconnected(client: ParseLiveQueryClient?, userInitiated: Boolean) {
        Log.d(TAG, "onLiveQueryClientDisconnected: userInitiated=${userInitiated}")
        // A user-initiated disconnect, such as the one from stopListening, leaves the flag
        // unchanged and does not reconnect. Observers are told the current flag either way.
        if (!userInitiated) {
            liveQueryConnected = false
            if (networkConnected) reconnectAction("ChatManager")
        }
        liveQueryObservers.forEach { it.onLiveQueryStatusChanged(liveQueryConnected) }
    }

    override fun onLiveQueryError(client: ParseLiveQueryClient?, reason: LiveQueryException?) {
        liveQueryConnected = false
        Log.d(TAG, "onLiveQueryError: reason:${reason?.message}")
        liveQueryObservers.forEach { it.onLiveQueryStatusChanged(liveQueryConnected) }
    }

    override fun onSocketError(client: ParseLiveQueryClient?, reason: Throwable?) {
        liveQueryConnected = false
        Log.d(TAG, "onSocketError: reason:${reason?.message}")
        liveQueryObservers.forEach { it.onLiveQueryStatusChanged(liveQueryConnected) }
    }

    fun initListener(sessionManager: AppPreferences, subscribeRealTime: Boolean) {
        Log.d(TAG, "initListener: ")
        try {
            stopListening()
            CapabilityManager.addNetworkObserver(this)
            // A client is reused only if stopListening above failed before clearing it.
            if (liveQueryClient == null) liveQueryClient = ParseLiveQueryClient.Factory.getClient()
            // Does nothing if liveQueryConnected is still true or there is no client.
            reconnectLiveQuery()
            val chatId = sessionManager.savedId
            chatObject = ParseObject.createWithoutData("LogChatCorrida", chatId)
            // The fetch is asynchronous, so chatObject may hold only its objectId until it
            // finishes.
            chatObject?.fetchInBackground<ParseObject>()
            chatQuery = ParseQuery("LogChatCorrida")
            chatQuery.whereEqualTo("objectId", chatId);
            chatQuery.selectKeys(listOf("chat"))
            liveQueryClient?.registerListener(this)
            passengerId = sessionManager.clientId
            authToken = ParseUser.getCurrentUser()?.sessionToken
            // When subscribeRealTime is false, the realtime observers are first registered when a
            // message is sent.
            if (subscribeRealTime) subscribeToRealtimeChat(chatId, passengerId, authToken) { it.subscribe(chatId) }
            liveQueryClient?.subscribe(chatQuery)
                    ?.handleEvent(SubscriptionHandling.Event.UPDATE) { _, parseObject ->
                        Log.d(TAG, "handleEvent:Chat")
                        chatObject = parseObject
                        // Only the last element of the "chat" array is treated as the new message;
                        // an empty array has none.
                        notifyMessageIfNeed(parseObject?.getJSONArray("chat")?.let { it.optJSONObject(it.length() - 1) })
                    }

        } catch (e: Exception) {
            Log.d(TAG, "initListener: error: {${e.message}}")
            e.printStackTrace()
            // Dropping the client means the next initListener obtains a new one.
            liveQueryClient = null
        }
    }

    fun stopListening() {
        try {
            Log.d(TAG, "stopListener: ")
            liveQueryClient?.disconnect()
            liveQueryClient?.unregisterListener(this)
            CapabilityManager.removeNetworkObserver(this)
            RealTimeMessageClient.unregisterObserver(this)
            RealTimeMessageClient.unregisterConnectionObserver(this)
            // Unregistered, it no longer hears the link go down: the next "connected" subscribes again
            realtimeConnected = false
            // Realtime state is reset after unregistering, so a later setup counts the next
            // connection as new.
            liveQueryClient = null
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "stopListener Exception!")
        }
    }

    /**
     * Checks only the networkConnected flag. SEND is returned without waiting for the publish,
     * which runs in a separate coroutine. If save() throws, the exception reaches the caller and
     * nothing is published.
     */
    suspend fun sendChatMessage(message: ChatMessage, chatId: String, needToSave: Boolean, clientId: String?): MessageStatus {
        return withContext(Dispatchers.IO) {
            if (networkConnected) {
                val messageId = generateRandomId()
                // A null clientId becomes "" in the stored payload; with needToSave false the
                // message is only published.
                if (needToSave) chatObject?.apply { add("chat", buildMessagePayload(messageId, clientId ?: "", message)); save() }
                sendMessageToServer(chatId, clientId ?: "", messageId, message, authToken ?: "")
                MessageStatus.SEND
            } else MessageStatus.SEND_FAIL
        }
    }

    /**
     * Blocking fetch on the IO dispatcher. It replaces chatObject with the result and returns its
     * whole chat array, or null if chatObject was never set.
     */
    suspend fun fetchChatHistory(): JSONArray? {
        return withContext(Dispatchers.IO) {
            chatObject?.fetch<ParseObject>()?.also { chatObject = it }?.getJSONArray("chat")
        }
    }

    /**
     * Example: two payloads in a row with messageId "aB3x" notify once. A payload with
     * "passageiro" is ignored. "mensagem" and "time" are required, and getString or getLong throws
     * if either is missing.
     */
    private fun notifyMessageIfNeed(jsonObject: JSONObject?) {
        Log.d(TAG, "notifyMessageIfNeed  payload:${jsonObject}")
        if (jsonObject != null && !jsonObject.has("passageiro")) {
            val messageId = if (jsonObject.has("messageId")) jsonObject.getString("messageId") else null
            val hasMediaFile = if (jsonObject.has("hasMediaFile")) jsonObject.getBoolean("hasMediaFile") else false
            var fileData: FileData? = null
            if (jsonObject.has("fileData")) {
                // Gson maps the fields written by buildMessagePayload (name, extension, link,
                // fileKey, isAudio) onto FileData.
                fileData = Gson().fromJson(jsonObject.getString("fileData"), FileData::class.java)
            }
            if (lastMessageId != null && lastMessageId == messageId) {
                return
            } else {
                Log.d(TAG, "notifyMessageIfNeed messageId:${messageId}")
                lastMessageId = messageId
            }
            Log.d(TAG, "received new Message:${jsonObject.getString("mensagem")}")
            messageListeners.forEach { it.onMessageReceived(ChatMessage(jsonObject.getString("mensagem"), jsonObject.getLong("time"), MessageStatus.RECEIVED, messageId, hasMediaFile, fileData)) }
        }
    }

    /**
     * Picks 4 characters from a 62-symbol alphabet, giving 62^4 = 14,776,336 possible ids. The
     * capacity 3 is only an initial size; the builder grows to hold all 4 characters.
     */
    private fun generateRandomId(): String {
        val builder = StringBuilder(3)
        val random = Random()
        for (i in 0 until 4) {
            builder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[random.nextInt(62)])
        }
        return builder.toString()
    }

    /**
     * Writes the keys that notifyMessageIfNeed reads. The "passageiro" key makes incoming copies
     * of these payloads get skipped there.
     */
    private fun buildMessagePayload(messageId: String, passengerId: String, message: ChatMessage): Map<String, Any?> {
        val payload = mutableMapOf<String, Any?>()
        payload["messageId"] = messageId
        payload["passageiro"] = passengerId
        payload["mensagem"] = message.message
        payload["hasMediaFile"] = message.hasMediaFile
        if (message.fileData != null) {
            payload["fileData"] = mapOf(
                "name" to message.fileData?.name,
                "extension" to message.fileData?.extension,
                "link" to message.fileData?.link,
                "fileKey" to message.fileData?.fileKey,
                "isAudio" to message.fileData?.isAudio
            )
        }
        payload["time"] = message.time
        return payload
    }

    /**
     * Each call launches a new coroutine in a fresh IO scope and returns at once, so the action
     * runs later. Observers are registered before the client is requested.
     */
    private fun subscribeToRealtimeChat(chatId: String?, passengerId: String?, authToken: String?, action: suspend (ServiceRealTime) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            RealTimeMessageClient.registerObserver(this@ChatManager)
            RealTimeMessageClient.registerConnectionObserver(this@ChatManager)
            action(RealTimeMessageClient.getClient(passengerId, authToken))
        }
    }

    /**
     * The inner call only launches a coroutine, so this returns before the publish happens, and
     * publish failures do not change the status returned by sendChatMessage.
     */
    private suspend fun sendMessageToServer(chatId: String, passengerId: String, messageId: String, message: ChatMessage, authToken: String) {
        withContext(Dispatchers.IO) {
            subscribeToRealtimeChat(chatId, passengerId, authToken) { client ->
                client.publish(chatId, JSONObject(buildMessagePayload(messageId, passengerId, message)))
            }
        }
    }

    /**
     * Safe to call repeatedly: does nothing while connected or when no client exists.
     */
    private fun reconnectLiveQuery() {
        if (!liveQueryConnected) {
            Log.d(TAG, "reconnect:")
            liveQueryClient?.reconnect()
        }
    }

}
