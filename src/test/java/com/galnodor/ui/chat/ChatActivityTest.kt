package com.galnodor.ui.chat

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ChatFunctions
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.ChatManager
import com.galnodor.core.ParseClient
import com.galnodor.models.Client
import com.galnodor.models.Config
import com.galnodor.models.Driver
import com.galnodor.models.InstallationInfo
import com.galnodor.utils.RecordingUtils
import com.galnodor.models.Ride
import com.galnodor.services.ForegroundService
import com.galnodor.services.realtime.RealTimeMessageClient
import com.galnodor.ui.ride.rideinprogress.RideInProgressActivity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.ride.seedRide
import com.google.android.material.badge.BadgeDrawable
import com.rabbitmq.client.ConnectionFactory
import org.json.JSONObject
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import com.galnodor.waitUntil
import com.parse.ParseObject
import com.parse.ParseUser
import java.io.File
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The chat with the driver, opened as the ride screen opens it. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    private val prefs = app.sessionManager
    private val files = ConcurrentHashMap<String, String>()
    private val bucket = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.method) {
                "PUT" -> MockResponse().also { files[request.path] = request.body.readUtf8() }
                else -> files[request.path]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
            }
        }
    }
    private lateinit var client: Client
    private lateinit var chat: ParseObject
    private var screen: ActivityController<ChatActivity>? = null
    private var service: ServiceController<ForegroundService>? = null

    @Before
    fun setUp() {
        val user = ParseUser().apply { username = "ana"; setPassword("secret"); signUp() }
        client = Client().apply { this.user = user; phone = "11999990000"; save() }
        runBlocking { ParseClient.syncUserSession() }
        chat = ParseObject("LogChatCorrida").apply {
            put("chat", listOf(
                mapOf("passageiro" to client.objectId, "mensagem" to "Estou no portão", "time" to 1000L),
                mapOf("messageId" to "d1", "mensagem" to "Chego em 2 minutos", "time" to 2000L),
                mapOf("messageId" to "d1", "mensagem" to "Chego em 2 minutos", "time" to 2000L)))
            save()
        }
        prefs.savedId = chat.objectId
        prefs.clientId = client.objectId
        prefs.localConfig = Config(realTimeIsEnable = false, isEnabledNumberMaskingApi = true)
        ChatFunctions.bucketUrl = bucket.url("/").toString()
    }

    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        service?.destroy()?.also { waitUntil { runBlocking { !RealTimeMessageClient.getInstance().isConnected() } } }
        ChatManager.stopListening()
        ChatManager.onNetworkChanged(true, false)
        bucket.shutdown()
    }

    private fun open(): ChatActivity {
        val driver = Driver().apply {
            name = "Bruno"
            phone = "11988887777"
            installation = InstallationInfo("ANDROID", "3.23.0")
        }
        screen = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.createIntent(app, driver)).setup()
        return screen!!.get()
    }

    private val ChatActivity.messages get() = findViewById<RecyclerView>(R.id.chatMessagesRecyclerView)

    private fun ChatActivity.item(position: Int) = messages.getChildAt(position) as RelativeLayout

    private fun ChatActivity.side(position: Int) = item(position).gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK

    private fun ChatActivity.text(position: Int) = item(position).findViewById<TextView>(R.id.messageTextView).text.toString()

    private fun driverSays(entry: Map<String, Any>) {
        chat.fetch<ParseObject>()
        chat.add("chat", entry)
        chat.save()
    }

    private fun storedChat() = ParseObject.createWithoutData("LogChatCorrida", chat.objectId).fetch<ParseObject>().getJSONArray("chat")!!

    @Test
    fun opensWithTheHistoryTheDriverAndTheSuggestions() {
        val activity = open()
        waitUntil { activity.messages.childCount == 2 }
        assertEquals(listOf("Estou no portão", "Chego em 2 minutos"), (0..1).map { activity.text(it) })
        assertEquals("Bruno", activity.findViewById<TextView>(R.id.txtDriverName).text.toString())
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.chatSuggestionRecyclerView).childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnSendVoiceMessage).visibility)
    }

    @Test
    fun messagesShowWhoSentThemAndAFailedSendIsNotShown() {
        val activity = open()
        waitUntil { activity.messages.childCount == 2 }
        assertEquals(Gravity.END, activity.side(0))
        assertEquals(Gravity.START, activity.side(1))
        ChatManager.onNetworkChanged(false, false)
        activity.findViewById<RecyclerView>(R.id.chatSuggestionRecyclerView).getChildAt(0).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.failed_sending_audio) }
        assertEquals(2, activity.messages.childCount)
        assertEquals(3, storedChat().length())
    }

    @Test
    fun anEmptiedChatBringsNoMessage() {
        val activity = open()
        waitUntil { activity.messages.childCount == 2 }
        chat.put("chat", emptyList<Any>())
        chat.save()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.messages.childCount)
    }

    @Test
    fun sendsATextAndShowsTheDriversAnswer() {
        val activity = open()
        waitUntil { activity.messages.childCount == 2 }
        activity.findViewById<EditText>(R.id.editMessageView).setText("Estou de camiseta azul")
        activity.findViewById<View>(R.id.sendMessageBtn).performClick()
        waitUntil { activity.messages.childCount == 3 }
        assertEquals(Gravity.END, activity.side(2))
        val stored = storedChat().getJSONObject(3)
        assertEquals("Estou de camiseta azul", stored.getString("mensagem"))
        assertEquals(client.objectId, stored.getString("passageiro"))

        driverSays(mapOf("messageId" to "d2", "mensagem" to "Já vi você", "time" to 3000L))
        waitUntil { activity.messages.childCount == 4 }
        assertEquals("Já vi você", activity.text(3))
        assertEquals(Gravity.START, activity.side(3))
    }

    @Test
    fun aTextGoesOutOnTheChatsRealtimeKeyAndTheDriversAnswerComesBackOnIt() {
        prefs.localConfig = Config(realTimeUrl = BROKER)
        val rideId = Ride().apply { save() }.objectId
        prefs.lastRideId = rideId
        service = Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1)
        waitUntil { RealTimeMessageClient.boundKey(rideId) != null }
        val activity = open()
        waitUntil { activity.messages.childCount == 2 && RealTimeMessageClient.getInstance().isSubscribed(chat.objectId) }
        val broker = ConnectionFactory().apply { setUri(BROKER) }.newConnection().createChannel()
        val driverSide = broker.queueDeclare().queue.also { broker.queueBind(it, "amq.topic", chat.objectId) }

        activity.findViewById<EditText>(R.id.editMessageView).setText("Estou de camiseta azul")
        activity.findViewById<View>(R.id.sendMessageBtn).performClick()
        var sent: ByteArray? = null
        waitUntil { broker.basicGet(driverSide, true)?.body?.also { sent = it } != null }
        assertEquals("Estou de camiseta azul", JSONObject(String(sent!!)).getString("mensagem"))
        assertEquals(client.objectId, JSONObject(String(sent!!)).getString("passageiro"))

        broker.basicPublish("amq.topic", chat.objectId, null,
            JSONObject().put("type", "chat").put("messageId", "d5").put("mensagem", "Já vi você").put("time", 5000L).toString().toByteArray())
        waitUntil { activity.messages.childCount == 4 }
        assertEquals("Já vi você", activity.text(3))
        broker.connection.close()
    }

    @Test
    fun aDriversMessageDuringTheRideMarksTheChatButton() {
        val ride = seedRide()
        ParseObject.createWithoutData("LogChatCorrida", ride.getParseObject("taxista")!!.objectId).apply { put("chat", emptyList<Any>()); save() }
        service = Robolectric.buildService(ForegroundService::class.java).create()
        val rideScreen = Robolectric.buildActivity(TrafficCorrida::class.java, TrafficCorrida.createRaceIntent(app, ride.objectId)).setup().get()
        waitUntil { ChatManager.isLiveQueryReady() }
        ParseObject.createWithoutData("LogChatCorrida", prefs.savedId).apply {
            fetch<ParseObject>(); add("chat", mapOf("messageId" to "d6", "mensagem" to "Cheguei", "time" to 6000L)); save()
        }
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.button_negative)?.isShown == true }
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.button_negative).performClick()
        val badge = RideInProgressActivity::class.java.getDeclaredField("badgeDrawable").apply { isAccessible = true }.get(rideScreen)
        assertEquals(1, (badge as BadgeDrawable).number)
    }

    @Test
    fun aPressWithoutTheMicrophonePermissionAsksForItAndTheDialogAsksAgain() {
        val activity = open()
        activity.findViewById<View>(R.id.btnSendVoiceMessage).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(asked, shadowOf(activity).lastRequestedPermission)
        assertTrue(prefs.showExplainSpeech)
    }

    @Test
    fun recordsAndSendsAVoiceMessage() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = open()
        waitUntil { activity.messages.childCount == 2 }
        val button = activity.findViewById<View>(R.id.btnSendVoiceMessage)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.showExplainSpeech)

        // The microphone's part: what the recorder would have written.
        val recorder = RecordingUtils::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(RecordingUtils)
        val recording = File(shadowOf(recorder as android.media.MediaRecorder).outputPath)
        val audio = byteArrayOf(0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a, 1, 2, 3)
        recording.writeBytes(audio)
        Thread.sleep(1100)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 5f, 5f, 0))

        waitUntil { activity.messages.childCount == 3 }
        assertEquals(View.VISIBLE, activity.item(2).findViewById<View>(R.id.audioPlayer).visibility)
        val fileData = storedChat().getJSONObject(3).getJSONObject("fileData")
        val key = "chat/passageiro/${recording.name}"
        assertEquals(key, fileData.getString("fileKey"))
        assertEquals(bucket.url("/$key").toString(), fileData.getString("link"))
        assertArrayEquals(audio, Base64.decode(files["/$key"], Base64.DEFAULT))
    }

    @Test
    fun downloadsAndPlaysTheDriversVoiceMessage() {
        val audio = byteArrayOf(0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a, 9, 8, 7)
        files["/chat/motorista/v1.3gp"] = Base64.encodeToString(audio, Base64.DEFAULT)
        val activity = open()
        waitUntil { activity.messages.childCount == 2 }
        val path = File(activity.externalCacheDir, "v1.3gp").path
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        driverSays(mapOf("messageId" to "v1", "mensagem" to "", "time" to 3000L, "hasMediaFile" to true,
            "fileData" to mapOf("name" to "v1", "extension" to "3gp", "link" to bucket.url("/chat/motorista/v1.3gp").toString(),
                "fileKey" to "chat/motorista/v1.3gp", "isAudio" to true)))
        waitUntil { activity.messages.childCount == 3 }
        assertArrayEquals(audio, File(path).readBytes())

        val play = activity.item(2).findViewById<ImageButton>(R.id.playButton)
        play.performClick()
        assertEquals(R.drawable.chat_audio_pause, shadowOf(play.drawable).createdFromResId)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(R.drawable.chat_audio_play, shadowOf(play.drawable).createdFromResId)
    }

    @Test
    fun callsTheDriverThroughTheMaskedNumber() {
        val activity = open()
        activity.findViewById<View>(R.id.btCallOnChat).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+5511988887777", dial.dataString)
    }

    private fun flap() {
        ChatManager.onLiveQueryError(null, null)
        ChatManager.onLiveQueryClientConnected(null)
    }

    @Test
    fun historyIsRefetchedWhenTheLiveQueryComesBackAtMostOncePer150Seconds() {
        val activity = open()
        waitUntil { activity.messages.childCount == 2 }
        // A message the passenger sent from elsewhere reaches this screen only through a refetch.
        driverSays(mapOf("passageiro" to client.objectId, "mensagem" to "Outra", "time" to 3000L))
        waitUntil { flap(); activity.messages.childCount == 3 }
        driverSays(mapOf("passageiro" to client.objectId, "mensagem" to "Mais uma", "time" to 4000L))
        flap()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, activity.messages.childCount)
    }

    private companion object {
        const val BROKER = "amqp://guest:guest@127.0.0.1:5672"
    }
}
