/*
 * Loads the chat history, keeps it live through ChatManager's message and live-query callbacks,
 * sends text and audio messages, records, uploads, downloads and plays audio, and places the call
 * to the driver. initChat must run first to build the tick counter and the driver. onResume must
 * run before anything that builds an audio path, since every such path sits under cacheDir. Work
 * runs in coroutines from launch, and results reach the screen through ChatView, mostly through
 * runOnMain. onPause detaches the ChatManager listeners that onResume attached.
 */
package com.galnodor.ui.chat

import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.galnodor.R
import com.galnodor.core.ChatManager
import com.galnodor.core.ChatManager.ChatMessage
import com.galnodor.core.ChatManager.FileData
import com.galnodor.core.ChatManager.LiveQueryStatusObserver
import com.galnodor.core.ChatManager.MessageListener
import com.galnodor.core.ChatManager.MessageStatus
import com.galnodor.core.LogManager
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.Driver
import com.galnodor.services.connect.RetrofitClient
import com.galnodor.ui.adapter.MessageAdapter
import com.galnodor.utils.AudioFileUtils
import com.galnodor.utils.DateFormatter
import com.galnodor.utils.PhoneUtils
import com.galnodor.utils.RecordingUtils
import com.galnodor.utils.TickCounter
import com.galnodor.utils.isOlderThanMillis
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import com.parse.ParseUser
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatPresenter(
    private val view: ChatView,
    private val session: AppPreferences
) : BasePresenter(), TickCounter.TickListener,
    MessageListener, LiveQueryStatusObserver {

    companion object {
        const val TAG = "ChatPresenter"
        /**
         * Delay before the first progress update. PlaybackProgressTask then reposts itself every
         * 100 ms.
         */
        private const val POLL_INTERVAL_MS = 100L
        private const val AUDIO_EXTENSION = "3gp"
        /**
         * Sent as the role to the cloud functions. A history entry carrying this key is one the
         * user sent.
         */
        private const val ROLE_PASSENGER = "passageiro"
        /**
         * A failed download restarts the fetch. Failures 1 and 2 raise retryCount to 1 and 2 and
         * fetch again; the third makes it 3 > 2, and the fetch throws.
         */
        private const val MAX_RETRIES = 2
    }

    /**
     * Start time of the last refetch triggered by the live query.
     */
    private var lastCheckTime: Long = 0
    private var chatId: String? = null
    private var sessionToken: String? = null
    private var driver: Driver? = null

    private val handler = Handler(Looper.getMainLooper())
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True between start and pause or stop. PlaybackProgressTask reschedules itself only while it
     * is true.
     */
    private var playing = false
    private lateinit var progressRunnable: Runnable
    private lateinit var cacheDir: String
    /**
     * Written by startRecording and by the history download loop, and read by discard and send.
     */
    private var localAudioPath = ""
    private var audioFileName = ""
    /**
     * Created in initChat. It runs between startRecording and stop or discard, and its ticks reach
     * onTick.
     */
    private lateinit var timerRunnable: TickCounter

    /**
     * Reset on each onResume, so the retry limit applies to each resume.
     */
    private var retryCount = 0
    /**
     * Starts true, so a refetch needs a false report followed by a true one.
     */
    private var liveQueryActive = true

    fun initChat(phone: String?, name: String?, photo: String?) {
        Log.d(TAG, "initChat:")

        timerRunnable = TickCounter(this)

        // The chat id is sent to updateFileUrlsFromChat.
        chatId = session.savedId
        ParseUser.getCurrentUser()?.let { user ->
            user.sessionToken?.let { token -> sessionToken = token }
        }

        val driver =
            Driver().apply {
                this.name = name
                // A null phone hides the call button and makes callDriver do nothing.
                this.phone = if (session.localConfig.hideDriverPhoneNumber) null else phone
                this.photo = photo
            }

        this.driver = driver

        // ChatManager's shared fields and listener are set only when its live query is not ready.
        // Otherwise its existing state is kept.
        if (!ChatManager.isLiveQueryReady()) {
            val configs = session.localConfig
            ChatManager.currentRide = driver
            ChatManager.notificationId = configs.realTimeHeartbeatInterval
            ChatManager.lastTimestamp = configs.realTimeNetworkRecoveryInterval
            ChatManager.initListener(session, configs.realTimeIsEnable)
        }

        view.showDriverInfo(driver)
    }

    fun onResume(cacheDir: String) {
        Log.d(TAG, "onResume:")
        this.cacheDir = cacheDir
        retryCount = 0
        launch {
            try {
                Log.d(TAG, "onResume:")
                // History is fetched before the listeners are attached. If the fetch throws, the
                // listeners are not attached and the user is offered a retry through clearInput.
                fetchMessages(cacheDir)
                ChatManager.registerListener(this@ChatPresenter)
                ChatManager.registerLiveQueryObserver(this@ChatPresenter)
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain { view.clearInput() }
            }
        }
    }

    fun onPause() {
        Log.d(TAG, "onPause:")
        ChatManager.unregisterListener(this)
        ChatManager.unregisterLiveQueryObserver(this)
        if (playing) {
            mediaPlayer?.pause()
            playing = false

            // progressRunnable is lateinit, and reading it before the first play would throw.
            if (this::progressRunnable.isInitialized) {
                handler.removeCallbacks(progressRunnable)
            }
        }
    }

    private suspend fun fetchMessages(cacheDir: String) {
        // A null history becomes an empty list, which still reaches showMessages.
        val chatHistory = ChatManager.fetchChatHistory() ?: JSONArray()

        var firstMessage = false

        val messages = mutableListOf<ChatMessage>()

        for (i in 0 until chatHistory.length()) {
            val dataMap: JSONObject = chatHistory[i] as JSONObject

            val hasUniqueId = dataMap.has("messageId")
            val hashCode =
                if (hasUniqueId) {
                    // a driver message with an id turns on de-duplication by message id
                    if (!dataMap.has("passageiro")) {
                        firstMessage = true
                    }
                    dataMap.getString("messageId")
                } else {
                    null
                }

            val hasMediaFile = dataMap.has("hasMediaFile") && dataMap.getBoolean("hasMediaFile")

            val fileData = if (dataMap.has("fileData")) {
                Gson().fromJson(dataMap.getString("fileData"), FileData::class.java)
            } else {
                null
            }

            // cachedFilePath returns null for a name that leaves the cache directory. No download
            // is tried then, but the message is still listed.
            val mediaPath = if (hasMediaFile && fileData != null) cachedFilePath(fileData) else null

            if (mediaPath != null && fileData != null) {
                localAudioPath = mediaPath

                if (!File(localAudioPath).exists()) {
                    val completed = downloadAudioFile(fileData, localAudioPath)

                    if (!completed) retryCount++

                    if (!completed && retryCount > MAX_RETRIES) {
                        throw Exception("Unable to download audio files")
                    }

                    if (!completed) {
                        // The restart begins again at the first entry; files already saved now
                        // exist and are skipped. The return keeps this call from showing a partial
                        // list.
                        fetchMessages(cacheDir)
                        return
                    }
                }
            }

            // A missing "mensagem" or "time" key throws JSONException, which the caller turns into
            // the clearInput retry dialog.
            val message = dataMap.getString("mensagem")
            val timestamp = dataMap.getLong("time")
            val status = if (dataMap.has("passageiro")) MessageStatus.SEND else MessageStatus.RECEIVED

            messages.add(ChatMessage(message, timestamp, status, hashCode, hasMediaFile, fileData))
        }

        // De-duplication runs only when some driver message carries a messageId. First occurrence
        // wins; messages without an id are all kept.
        val chatMessages =
            if (firstMessage) {
                val seen = mutableSetOf<String?>()

                val uniqueMessages = mutableListOf<ChatMessage>()
                for (message in messages) {
                    // For example, ids [a, b, a, null, null] give [a, b, null, null].
                    if (message.messageId == null || seen.add(message.messageId)) {
                        uniqueMessages.add(message)
                    }
                }

                uniqueMessages
            } else {
                messages
            }

        Log.d(TAG, "messages:$messages")
        runOnMain {
            view.showMessages(ArrayList(chatMessages))
        }
    }

    /**
     * Only one MediaPlayer exists at a time. It is created from the message's cached file on the
     * first press, and later calls pause or resume it until stopAudioPlayback releases it.
     */
    fun playAudioMessage(message: ChatMessage, audioChatView: MessageAdapter.AudioChatView) {
        if (mediaPlayer === null) {
            val player = MediaPlayer()
            try {
                val fileData = message.fileData ?: throw Exception("FileData is null")

                audioChatView.onPlaybackStart()
                player.setDataSource(cachedFilePath(fileData) ?: throw IOException("Invalid file path"))
                player.prepare()
                player.setOnCompletionListener { stopAudioPlayback(audioChatView) }
                Log.i(TAG, "prepare() success")
            } catch (e: IOException) {
                Log.e(TAG, "prepare() failed")
                player.release()
                audioChatView.onPlaybackPause()
                return
            }
            mediaPlayer = player
        }
        mediaPlayer?.let { player ->
            progressRunnable = PlaybackProgressTask(player, audioChatView, this)

            if (player.isPlaying) {
                player.pause()
                audioChatView.onPlaybackPause()
                playing = false
            } else {
                player.start()
                audioChatView.onPlaybackStart()
                handler.postDelayed(progressRunnable, POLL_INTERVAL_MS)
                playing = true
            }
        }
    }

    /**
     * Releases the player so the next play builds a new one, and resets the item's level and play
     * state.
     */
    fun stopAudioPlayback(audioChatView: MessageAdapter.AudioSendListener) {
        handler.removeCallbacks(progressRunnable)
        mediaPlayer?.release()
        mediaPlayer = null
        audioChatView.onLevelChanged(0f)
        audioChatView.onPlaybackPause()
    }

    /**
     * Reads the duration metadata in milliseconds, or 0 when missing, and the file bytes. The view
     * is updated only when the bytes could be read.
     */
    fun loadAudioMessage(
        message: ChatMessage,
        audioChatView: MessageAdapter.AudioChatView
    ) {
        val fileData = message.fileData
        if (fileData != null) {
            val path = cachedFilePath(fileData) ?: return
            val mediaMetadataRetriever =
                MediaMetadataRetriever().apply {
                    setDataSource(path)
                }

            val duration = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLong() ?: 0L
            val dtBytes = AudioFileUtils.readFileBytes(path)

            if (dtBytes != null) {
                view.sendAudio(dtBytes, duration, audioChatView)
            }
        }
    }

    /**
     * Builds cacheDir/name.extension and returns it only when its canonical path starts with the
     * cache's canonical path plus a separator. "abc"/"3gp" is accepted; "../x" resolves outside
     * and gives null. The trailing separator keeps a sibling such as cache2 from matching.
     */
    private fun cachedFilePath(fileData: FileData): String? {
        val path = cacheDir + File.separator + fileData.name + "." + fileData.extension
        val base = File(cacheDir + File.separator).canonicalPath
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return if (File(path).canonicalPath.startsWith(prefix)) path else null
    }

    private suspend fun downloadAudioFile(
        fileData: FileData,
        path: String
    ): Boolean {
        // Suspends until the Retrofit callback finishes. It resumes true only when a body was
        // saved and false on an HTTP error, an empty body or a network failure. A missing link
        // resumes with the exception.
        return suspendCoroutine { continuation ->
            try {
                Log.d(TAG, "downloadFile: ${fileData.link}")

                val link = fileData.link
                if (link.isNullOrEmpty()) {
                    throw Exception("Audio URL is null")
                }

                RetrofitClient.createFileService().fetchFile(link).enqueue(
                    object : Callback<ResponseBody> {
                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {
                            if (!response.isSuccessful) {
                                // An unsuccessful response also starts the cloud call that updates
                                // the chat's file URLs.
                                updateFileUrlsFromChat()
                                return continuation.resume(false)
                            }
                            val body = response.body()
                            if (body != null) {
                                Log.d(TAG, "onResponse: success")
                                // The body is read as text and passed to saveBase64ToFile, which
                                // writes the file at path.
                                AudioFileUtils.saveBase64ToFile(body.string(), File(path))
                                continuation.resume(true)
                            } else {
                                continuation.resume(false)
                            }
                        }

                        override fun onFailure(
                            call: Call<ResponseBody>,
                            t: Throwable
                        ) {
                            Log.e(TAG, "onFailure: ", t)
                            continuation.resume(false)
                        }
                    },
                )
            } catch (e: Exception) {
                e.printStackTrace()
                continuation.resumeWithException(e)
            }
        }
    }

    fun callDriver() {
        Log.d(TAG, "callDriver:")
        // Does nothing when the phone was hidden or missing.
        driver?.phone?.let { phone ->
            PhoneUtils.registerCall(
                phone,
                session.countryConfig.code,
                session.localConfig.isEnabledNumberMaskingApi
            ) { result ->
                onCallDriverResult(result)
            }
        }
    }

    private fun onCallDriverResult(result: Result<Any?>) {
        // A non-null success value goes to the view as a String. A failed result is ignored.
        result.getOrNull()?.let { error ->
            view.showError(error as String)
        }
    }

    fun startRecording(audioManager: AudioManager) {
        // The last dot segment of the literal is "app", so files are named like app_<uuid>.3gp.
        val mediaFileName = "net.example.rider.app".split(".").last() + "_" + UUID.randomUUID()

        audioFileName = "$mediaFileName.$AUDIO_EXTENSION"

        localAudioPath = cacheDir + File.separator + audioFileName

        RecordingUtils.startRecording(localAudioPath, audioManager)
        timerRunnable.start()
    }

    /**
     * Stops the recorder and the timer, then deletes the partial file.
     */
    fun discardRecording() {
        RecordingUtils.stopRecording(localAudioPath)
        timerRunnable.stop()
        File(localAudioPath).delete()
    }

    fun sendRecordedAudio(onComplete: () -> Unit) {
        RecordingUtils.stopRecording(localAudioPath)
        timerRunnable.stop()

        if (audioFileName.isNotEmpty()) {
            launch {
                // The UUID has hyphens but no dots, so the split gives exactly the name and "3gp".
                val (fileName, fileExtension) = audioFileName.split(".").toTypedArray()
                try {
                    val encodedFile =
                        Base64.encodeToString(
                            AudioFileUtils.readFileBytes(localAudioPath),
                            Base64.DEFAULT
                        )

                    val params =
                        mapOf(
                            "role" to ROLE_PASSENGER,
                            "sessionToken" to sessionToken,
                            "encodedFile" to encodedFile,
                            "fileName" to fileName,
                            "fileExtension" to fileExtension,
                        )

                    val response: HashMap<String, String>? = ParseCloud.callFunction("sendAudioFileToBucket", params)

                    if (response != null) {
                        val fileUrl = response["url"]
                        // A missing fileKey throws here and ends in the failure toast.
                        val fileKey = response["fileKey"]!!

                        val fileData = FileData(
                            name = fileName,
                            extension = fileExtension,
                            link = fileUrl,
                            fileKey = fileKey,
                            isAudio = true
                        )

                        // The audio travels as a message with empty text plus its file data.
                        sendMessage("", true, fileData)

                        LogManager.logEvent("audio_message_sent")
                    }
                } catch (e: Exception) {
                    showErrorOnMainThread()
                    e.printStackTrace()
                } finally {
                    // Runs in every outcome, so the sending indicator is hidden even after a
                    // failure.
                    runOnMain { onComplete.invoke() }
                }
            }
        }
    }

    fun checkExplainSpeechDialog() {
        Log.d(TAG, "checkDialogExplainSpeech:")
        // Only explains while the explanation flag is still set. Dismissing clears it for good.
        if (session.showExplainSpeech) {
            view.showMicrophonePermissionDialog()
        }
    }

    fun dismissExplainSpeechDialog() {
        Log.d(TAG, "dismissDialogExplainSpeech:")
        session.showExplainSpeech = false
    }

    fun sendMessage(
        message: String,
        isAudio: Boolean = false,
        fileData: FileData? = null
    ) {
        Log.d(TAG, "sendMessage:")
        // The defaults make a plain text message.
        launch { MessageSendTask(this@ChatPresenter, message, isAudio, fileData).run() }
    }

    override fun onTick(duration: String) {
        // Forwards the recording timer value to the screen.
        view.showImage(duration)
    }

    override fun onMessageReceived(chatMessage: ChatMessage) {
        Log.d(TAG, "onNewMessage:")

        // AudioFileDownloadTask decides whether the message is shown at once or after its file is
        // downloaded.
        launch { AudioFileDownloadTask(this@ChatPresenter, chatMessage).run() }
    }

    override fun onLiveQueryStatusChanged(isActive: Boolean) {
        Log.d(TAG, "onNewLiveQueryStatus: new:$isActive actual:$liveQueryActive")
        // Fetches only on a change from inactive to active. true→false stores false without
        // fetching, and false→true fetches, subject to the time check.
        if (isActive && isActive != liveQueryActive) {
            launch {
                try {
                    // Refetches start at most once per 150 s, which guards against rapid status
                    // flapping.
                    if (isOlderThanMillis(150, lastCheckTime)) {
                        lastCheckTime = System.currentTimeMillis()
                        fetchMessages(cacheDir)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnMain { view.clearInput() }
                }
            }
        }
        liveQueryActive = isActive
    }

    /**
     * Fire-and-forget cloud call with the chat id and session token. Failures are only logged.
     */
    private fun updateFileUrlsFromChat() {
        launch {
            try {
                val params =
                    mapOf(
                        "role" to ROLE_PASSENGER,
                        "chatId" to chatId,
                        "sessionToken" to sessionToken,
                    )

                ParseCloud.callFunction<Any>("updateFileUrlsFromChat", params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private suspend fun showErrorOnMainThread() {
        runOnMain { showErrorMessage() }
    }

    private fun showErrorMessage() {
        // The failed-audio text is also used for failed text sends from MessageSendTask.
        view.onValue(R.string.failed_sending_audio)
    }

    /**
     * Returns silently when no client object exists. On success the message is appended locally
     * with the SEND status it was built with.
     */
    class MessageSendTask(private val presenter: ChatPresenter, private val message: String, private val isSound: Boolean, private val fileData: FileData?) {
        suspend fun run() {
            val otherUserId: String = (ParseClient.ensureClient().client ?: return).objectId

            val chatMessage = ChatMessage(message, Date().time, ChatManager.MessageStatus.SEND, hasMediaFile = isSound, fileData = fileData)
            val status = ChatManager.sendChatMessage(chatMessage, presenter.session.savedId, true, otherUserId)
            if (status == ChatManager.MessageStatus.SEND_FAIL)
                presenter.showErrorOnMainThread()
            else
                runOnMain { presenter.view.addMessage(chatMessage) }
        }
    }

    class AudioFileDownloadTask(private val presenter: ChatPresenter, private val chatMessage: ChatMessage) {
        suspend fun run() {
            // Sent, and non-audio, messages are added at once. addMessage switches to the UI
            // thread itself.
            if (chatMessage.status != ChatManager.MessageStatus.RECEIVED) {
                presenter.view.addMessage(chatMessage)
                return
            }

            val fileData = chatMessage.fileData
            if (null == fileData || !fileData.isAudio) {
                presenter.view.addMessage(chatMessage)
                return
            }

            val destinationFile = "${presenter.cacheDir}${File.separator}${fileData.name}.${fileData.extension}"

            // A file name that resolves outside the cache drops the message without showing it.
            if (!isInsideDirectory(File("${presenter.cacheDir}${File.separator}"), File(destinationFile)))
                return

            // A received audio message appears only after its file downloads.
            if (presenter.downloadAudioFile(chatMessage.fileData!!, destinationFile))
                presenter.view.addMessage(chatMessage)
        }

        /**
         * Walks up from the target's canonical parent and returns true once an ancestor equals the
         * cache root. cache/a.3gp passes; cache/../a.3gp resolves to the cache's parent and never
         * reaches it.
         */
        private fun isInsideDirectory(base: File, target: File): Boolean {
            val root = base.canonicalFile
            var current: File? = target.canonicalFile.parentFile
            while (current != null) {
                if (current == root) return true
                current = current.parentFile
            }
            return false
        }
    }

    class PlaybackProgressTask(private val player: MediaPlayer, private val listener: MessageAdapter.AudioSendListener, private val presenter: ChatPresenter) : Runnable {
        override fun run() {
            // For example, position 30000 of duration 60000 gives 50.
            val progress = (player.currentPosition.toFloat() / player.duration) * 100f

            listener.updateProgress(progress)
            listener.updatePlaybackTime(DateFormatter.formatMillis(player.currentPosition.toLong(), "mm:ss"))

            if (presenter.playing)
                presenter.handler.postDelayed(this, 100)

            // Sets the completion listener again on each tick, so the end of playback releases the
            // player through the presenter.
            player.setOnCompletionListener(::onPlaybackCompleted)
        }

        private fun onPlaybackCompleted(player: MediaPlayer) = presenter.stopAudioPlayback(listener)
    }
}
