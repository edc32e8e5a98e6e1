package com.galnodor.services

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnodor.MobAppsApplication
import com.galnodor.core.ChatManager
import com.galnodor.data.RideStatusIds
import com.galnodor.models.Client
import com.galnodor.models.Config
import com.galnodor.models.Ride
import com.galnodor.services.realtime.RealTimeMessageClient
import com.galnodor.received
import com.galnodor.waitUntil
import com.parse.ParseUser
import com.rabbitmq.client.ConnectionFactory
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The realtime link against the local RabbitMQ (the config's realtime URL points at it). */
@RunWith(RobolectricTestRunner::class)
class ForegroundServiceTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    private val broker = ConnectionFactory().apply { setUri(BROKER) }.newConnection()
    private lateinit var rideId: String
    private val rideKey get() = RealTimeMessageClient.boundKey(rideId)!!
    private var service = Robolectric.buildService(ForegroundService::class.java)

    /** A signed-in passenger in a ride: the service connects and binds the ride's key ([rideKey]). */
    private fun startRide() {
        Client().apply { user = ParseUser().apply { username = "ana"; setPassword("secret"); signUp() } }.save()
        app.appPreferences.localConfig = Config(realTimeUrl = BROKER)
        rideId = Ride().apply { save() }.objectId
        app.appPreferences.lastRideId = rideId
        val connected = received(ForegroundService.CONNECTION_CHANGED_ACTION)
        service.create().startCommand(0, 1)
        waitUntil { connected.any { it.getBooleanExtra("isConnected", false) } }
    }

    @After
    fun stop() {
        service.destroy()
        broker.close()
    }

    @Test
    fun theDriversLocationReachesTheRideScreen() {
        val locations = received(ForegroundService.DRIVER_LOCATION_UPDATE_ACTION)
        startRide()
        val location = """{"type":"location","lat":-23.5,"lng":-46,"rotation":90.5}""".toByteArray()
        broker.createChannel().basicPublish("amq.topic", rideKey, null, location)
        waitUntil { locations.isNotEmpty() }
        with(locations.single()) {
            assertEquals(-23.5, getDoubleExtra("lat", 0.0), 0.0)
            assertEquals(-46.0, getDoubleExtra("lng", 0.0), 0.0)
            assertEquals(90.5, getDoubleExtra("rotation", 0.0), 0.0)
        }
        // A body that is not JSON is skipped; the messages after it still arrive.
        broker.createChannel().basicPublish("amq.topic", rideKey, null, "not json".toByteArray())
        Thread.sleep(500)
        broker.createChannel().basicPublish("amq.topic", rideKey, null, location)
        waitUntil { locations.size == 2 }
    }

    @Test
    fun aSecondRideInTheSameRunFollowsItsDriverAndItsChatToo() {
        // On a device an exception that nothing catches, on any thread, ends the app.
        val crashes = ArrayList<Throwable>().also { list -> Thread.setDefaultUncaughtExceptionHandler { _, e -> list += e } }
        startRide()
        service.destroy()
        waitUntil { runBlocking { !RealTimeMessageClient.getInstance().isConnected() } }
        rideId = Ride().apply { save() }.objectId
        app.appPreferences.apply { lastRideId = rideId; savedId = "chat-$rideId" }
        // The ride screen opens its chat as the service comes up again.
        ChatManager.initListener(app.appPreferences, true)
        service = Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1)
        waitUntil { RealTimeMessageClient.boundKey(rideId) != null }
        val locations = received(ForegroundService.DRIVER_LOCATION_UPDATE_ACTION)
        broker.createChannel().basicPublish("amq.topic", rideKey, null, """{"type":"location","lat":-23.5,"lng":-46,"rotation":0}""".toByteArray())
        waitUntil { locations.isNotEmpty() }
        waitUntil { RealTimeMessageClient.getInstance().isSubscribed("chat-$rideId") }
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun aStatusSentFromTheRideIsPublishedUnderTheRidesStatusKey() {
        startRide()
        val channel = broker.createChannel()
        val queue = channel.queueDeclare().queue
        channel.queueBind(queue, "amq.topic", "status-$rideKey")
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(ForegroundService.SEND_STATUS_RIDE_ACTION)
            .putExtra("rideId", rideId).putExtra("status", RideStatusIds.STATUS_CANCELED_BY_CLIENT))
        var message: JSONObject? = null
        waitUntil { channel.basicGet(queue, true)?.let { message = JSONObject(String(it.body)) } != null }
        assertEquals(RideStatusIds.STATUS_CANCELED_BY_CLIENT, message!!.getString("status"))
        assertEquals(rideId, message!!.getString("rideId"))
    }

    @Test
    fun aStatusMessageOnTheRidesKeyUpdatesTheStoredState() {
        startRide()
        broker.createChannel().basicPublish("amq.topic", rideKey, null,
            """{"type":"status","status":"${RideStatusIds.STATUS_STARTED}"}""".toByteArray())
        waitUntil { app.appPreferences.lastRaceStatus == RideStatusIds.STATUS_STARTED }
        assertEquals(true, app.appPreferences.isClientIsEmbarked)
    }

    @Test
    fun aQueueThatCannotBeDeclaredLeavesTheNextSubscriptionFree() {
        // A durable queue of that name already stands, so the client's own declaration is refused.
        broker.createChannel().queueDeclare("taken-gocar", true, false, false, null)
        val client = RealTimeMessageClient.getInstance() as RealTimeMessageClient
        runBlocking {
            client.connect(hashMapOf(RealTimeMessageClient.SERVER_URL_KEY to BROKER))
            runCatching { client.publish("taken-gocar") }
            client.publish("free-gocar")
        }
        assertTrue(client.consumerChannel!!.isOpen)
        runBlocking { client.disconnect() }
        broker.createChannel().apply { queueDelete("taken-gocar"); queueDelete("free-gocar") }
    }

    private companion object {
        const val BROKER = "amqp://guest:guest@127.0.0.1:5672"
    }
}
