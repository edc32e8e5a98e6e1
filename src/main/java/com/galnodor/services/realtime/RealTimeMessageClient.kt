package com.galnodor.services.realtime

import android.util.Log
import com.rabbitmq.client.AMQP
import com.rabbitmq.client.Address
import com.rabbitmq.client.Channel
import com.rabbitmq.client.Connection
import com.rabbitmq.client.ConnectionFactory
import com.rabbitmq.client.Consumer
import com.rabbitmq.client.Envelope
import com.rabbitmq.client.ShutdownSignalException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class RealTimeMessageClient private constructor() : ServiceRealTime {
    private var factory: ConnectionFactory? = null
    var connection: Connection? = null
    internal var channel: Channel? = null
    var consumerChannel: Channel? = null
    var consumer: AMQP.Queue.DeclareOk? = null
    private var connectionParams: HashMap<String, String?>? = null
    private var connecting = false
    private var creatingConsumer = false
    private val bindKeys = ArrayList<String>()

    companion object {
        private const val TAG = "MessageClient"
        private const val HOST = "realtime.example"
        const val EXCHANGE_KEY = "EXCHANGE_KEY"
        const val ROUTING_KEY = "ROUTING_KEY"
        const val CONNECTION_NAME = "CONNECTION_NAME"
        const val SERVER_URL_KEY = "SERVER_URL_KEY"
        const val HEARTBEAT_INTERVAL = "HEARTBEAT_INTERVAL"
        const val NETWORK_RECOVERY_INTERVAL = "NETWORK_RECOVERY_INTERVAL"
        private const val TOPIC_EXCHANGE = "amq.topic"

        private var instance: ServiceRealTime? = null

        private val DEFAULT_ADDRESSES = arrayOf(
                Address(HOST, 5672)
        )

        @Synchronized
        fun getInstance(): ServiceRealTime {
            ensureInstance()
            return instance as ServiceRealTime
        }

        /** The shared client; the passenger's queue is the one the service declared when it connected. */
        @Suppress("UNUSED_PARAMETER")
        fun getClient(passengerId: String?, authToken: String?): ServiceRealTime = getInstance()

        /** The routing key bound for [id] (a ride's channel), as the service subscribed it. */
        fun boundKey(id: String) = (instance as RealTimeMessageClient?)?.bindKeys?.firstOrNull { id in it }

        fun ensureInstance() {
            if (instance == null) instance = RealTimeMessageClient()
        }

        internal val messageObservers: CopyOnWriteArraySet<MessageObserver> = CopyOnWriteArraySet()
        private val connectionObservers: MutableSet<ConnectionObserver> = CopyOnWriteArraySet()

        internal fun getConnectionObservers() = connectionObservers

        fun registerConnectionObserver(realTimeObserver: ConnectionObserver) {
            Log.d(TAG, "registerConnectionObserver:")
            connectionObservers.add(realTimeObserver)
        }

        fun registerObserver(realTimeObserver: MessageObserver) {
            Log.d(TAG, "registerObserver:")

            if (!messageObservers.contains(realTimeObserver)) messageObservers.add(realTimeObserver)
        }

        fun unregisterConnectionObserver(realTimeObserver: ConnectionObserver) {
            Log.d(TAG, "unregisterConnectionObserver:")
            connectionObservers.remove(realTimeObserver)
        }

        fun unregisterObserver(realTimeObserver: MessageObserver) {
            Log.d(TAG, "unregisterObserver:")
            messageObservers.remove(realTimeObserver)
        }
    }

    internal fun getConnectionParams() = connectionParams

    private suspend fun openConnection() {
        Log.d(TAG, "openConnection:")
        connecting = true

        try {
            factory = ConnectionFactory().apply {
                setUsername("client")
                setPassword("YOUR_PASSWORD")
                setAutomaticRecoveryEnabled(true)
                setNetworkRecoveryInterval(connectionParams?.get(NETWORK_RECOVERY_INTERVAL)?.toLong() ?:3000L)
                setRequestedHeartbeat(connectionParams?.get(HEARTBEAT_INTERVAL)?.toInt() ?:300)
            }

            // Drop any previous connection before opening a new one
            disconnect()

            val alternative = connectionParams?.get(SERVER_URL_KEY);

            var newConnection: Connection? = null
            if (alternative != null) {
                Log.d(TAG, "[openConnection]Use Alternative Url -->" + alternative)
                // The URL may be an AMQP URI carrying port, user and password (amqp://user:pass@host:port)
                newConnection = factory?.apply { setUri(if ("://" in alternative) alternative else "amqp://$alternative") }?.newConnection(connectionParams?.get(CONNECTION_NAME))
            }

            if (newConnection == null) newConnection = factory?.newConnection(DEFAULT_ADDRESSES, connectionParams?.get(CONNECTION_NAME))
            connection = newConnection

            Log.d(TAG, "Connection Open!")

            connecting = false
        } catch (e: Exception) {
            connecting = false
            connectionObservers.forEach { it.onConnectionChanged(false) }
            Log.d(TAG, "Error:" + e.message)
            e.printStackTrace()
        }
    }

    private fun notifyConnectionChanged(connected: Boolean) {
        Log.d(TAG, "realTimeConnectionChanged:")
        CoroutineScope(Dispatchers.IO).launch {
            connectionObservers.forEach { it.onConnectionChanged(connected) }
        }
    }

    // Publishes the message on the shared channel, creating the channel on first use
    private suspend fun dispatchMessage(message: JSONObject): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            if (channel?.isOpen != true) channel = connection?.createChannel()
            channel?.basicPublish(
                    connectionParams?.get(EXCHANGE_KEY) ?: TOPIC_EXCHANGE,
                    message.optString(ROUTING_KEY, connectionParams?.get(ROUTING_KEY)),
                    null,
                    message.toString().toByteArray()
            )
            channel != null
        }
    }

    override suspend fun connect(params: HashMap<String, String?>?): ServiceRealTime {
        Log.d(TAG, "requestConnection:")
        connectionParams = params
        connection?.let {
            if (it.isOpen) return this
        }

        if (!connecting) openConnection()
        return this
    }

    override suspend fun disconnect() {
        Log.d(TAG, "closeConnection:")
        bindKeys.clear()
        // Each is closed on its own, so one already closed does not leave the others open
        listOf<AutoCloseable?>(consumerChannel, channel, connection).forEach {
            try {
                it?.close()
            } catch (e: Exception) {
                Log.d(TAG, "closeConnection Error:" + e.message)
                e.printStackTrace()
            }
        }
    }

    override suspend fun publish(bindKey: String) {
        connection?.let {
            if (!it.isOpen) return

            consumerChannel?.let { consumer ->
                if (consumer.isOpen) return
                if (creatingConsumer) return
            }

            creatingConsumer = true
            Log.d(TAG, "try create new Consumer!")

            try {
                consumerChannel = it.createChannel()
                consumer = consumerChannel?.queueDeclare(bindKey, false, false, true, null)
                Log.d(TAG, "New Consumer create!")
            } finally {
                creatingConsumer = false
            }
        }
    }

    override suspend fun isConnected(): Boolean {

        return withContext(Dispatchers.IO) {
            try {
                connection?.isOpen == true
            } catch (e: Exception) {
                Log.d(TAG, "Error:" + e.message)
                e.printStackTrace()
                false
            }
        }
    }

    override fun isSubscribed(bindKey: String): Boolean = bindKeys.contains(bindKey)

    override fun handleEvent(message: JSONObject) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                dispatchMessage(message)
            } catch (e: Exception) {
                Log.d(TAG, "Error:" + e.message)
                e.printStackTrace()
            }
        }
    }

    override suspend fun sendPayload(payload: JSONObject): Result<Boolean> = withContext(Dispatchers.IO) {
        dispatchMessage(payload)
    }

    override fun hasChannel(bindKey: String): Boolean {
        Log.d(TAG, "try subscribe bindKey:" + bindKey)
        return if (bindKeys.contains(bindKey)) {
            Log.d(TAG, "bindKey:" + bindKey + " exist")
            false
        } else {
            // A channel closed by a disconnect binds nothing; the key is bound once publish opened a new one
            consumerChannel?.takeIf { it.isOpen }?.let {
                val queue = consumer?.queue
                it.queueBind(queue, connectionParams?.get(EXCHANGE_KEY) ?: TOPIC_EXCHANGE, bindKey)
                bindKeys.add(bindKey)
                Log.d(TAG, "bindKey:" + bindKey)

                it.basicConsume(consumer?.queue, true, object : Consumer {
                    override fun handleRecoverOk(consumerTag: String?) {
                        notifyConnectionChanged(true)
                        Log.d(TAG, "handleRecoverOk: consumerTag:" + consumerTag)
                    }

                    override fun handleDelivery(consumerTag: String?, envelope: Envelope?, properties: AMQP.BasicProperties?, body: ByteArray?) {
                        if (envelope == null) return
                        val side = envelope.routingKey ?: return
                        if (body == null) return
                        Log.d(TAG, "Received:")
                        val message = String(body, Charset.defaultCharset())
                        val json = try {
                            JSONObject(message)
                        } catch (e: JSONException) {
                            Log.d(TAG, "handleDelivery: not JSON:" + e.message)
                            return
                        }
                        CoroutineScope(Dispatchers.IO).launch { messageObservers.forEach { it.onMessage(side, json) } }
                    }

                    override fun handleCancelOk(consumerTag: String?) {
                        notifyConnectionChanged(true)
                        Log.d(TAG, "handleCancelOk: consumerTag:" + consumerTag)
                    }

                    override fun handleShutdownSignal(consumerTag: String?, exception: ShutdownSignalException?) {
                        notifyConnectionChanged(false)
                        Log.d(TAG, "handleShutdownSignal: consumerTag:" + consumerTag)
                    }

                    override fun handleCancel(consumerTag: String?) {
                        Log.d(TAG, "handleCancel: consumerTag:" + consumerTag)
                    }

                    override fun handleConsumeOk(consumerTag: String?) {
                        notifyConnectionChanged(true)
                        Log.d(TAG, "handleConsumeOk: consumerTag:" + consumerTag)
                    }

                })
                return true
            }
            Log.d(TAG, "subscribe: Consumer null")

            false
        }
    }

    interface MessageObserver {
        suspend fun onMessage(name: String, message: JSONObject)
    }

    interface ConnectionObserver {
        suspend fun onConnectionChanged(connected: Boolean)
    }
}
