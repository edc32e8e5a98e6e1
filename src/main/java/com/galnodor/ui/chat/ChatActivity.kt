/*
 * Runs the chat screen between the user and a driver: the message list, text and suggestion input,
 * a call button and a hold-to-record voice button. Every user action goes to ChatPresenter, which
 * onCreate builds from the extras that createIntent writes. The presenter calls back through the
 * ChatView methods to show the driver, the messages, dialogs and the recording timer. onResume
 * gives the presenter the external cache directory, which it needs before it fetches history or
 * records, and onPause detaches it. A local close or finish broadcast ends the screen the way a
 * back press does.
 */
package com.galnodor.ui.chat

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.labters.lottiealertdialoglibrary.ClickListener
import com.labters.lottiealertdialoglibrary.DialogTypes
import com.labters.lottiealertdialoglibrary.LottieAlertDialog
import com.galnodor.R
import com.galnodor.core.ChatManager.ChatMessage
import com.galnodor.core.LogManager
import com.galnodor.databinding.ChatScreenBinding
import com.galnodor.models.Driver
import com.galnodor.models.Installation
import com.galnodor.ui.adapter.MessageAdapter
import com.galnodor.ui.adapter.MessageAdapter.AudioChatView
import com.galnodor.ui.adapter.SuggestionAdapter
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.DateFormatter
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.dialogs.MessageDialog
import com.galnodor.utils.gone
import com.galnodor.utils.postOnMainDelayed
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible

class ChatActivity : BaseActivity(), ChatView {

    private lateinit var binding: ChatScreenBinding
    private var vibrator: Vibrator? = null
    private var pendingRunnable: Runnable? = null
    /**
     * Holds the single informational or confirm dialog; a new one is not built while it is
     * showing.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Shown from onCreate until showMessages dismisses it.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Set when a suggestion is sent and cleared 500 ms later, so repeated taps inside that window
     * are dropped.
     */
    private var suggestionBlocked = false
    /**
     * Time of ACTION_DOWN. ACTION_UP compares it with HOLD_THRESHOLD_MS.
     */
    private var pressStartTime = 0L
    /**
     * Set once the finger slides far enough left and reset on each new press.
     */
    private var recordCancelled = false

    private lateinit var presenter: ChatPresenter
    private var installation: Installation? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val TAG = "ChatActivity"
        private const val REQUEST_RECORD_AUDIO = 109
        // Holds of this length or shorter are discarded instead of sent.
        private const val HOLD_THRESHOLD_MS = 1000L
        // The voice button appears only when the installation platform starts with this value,
        // ignoring case, and its version is at least MIN_VERSION.
        private const val PLATFORM = "ANDROID"
        private const val MIN_VERSION = "3.23.0"
        private val PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)

        // The extra keys must match the ones onCreate reads. The installation comes back through
        // getSerializableExtra and is cast to Installation.
        fun createIntent(context: Context, driver: Driver): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra("telTaxista", driver.phone)
                putExtra("nome", driver.name)
                putExtra("urlPhoto", driver.photoUrl)
                putExtra("installation", driver.installation)
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Either action closes the chat through
     * onBackPressed.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == ParseClassNames.ACTION_CLOSE_CHAT || intent?.action == ParseClassNames.ACTION_FINISH_CHAT) {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate:")

        binding = ChatScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)


        val filter = IntentFilter().apply {
            addAction(ParseClassNames.ACTION_CLOSE_CHAT)
            addAction(ParseClassNames.ACTION_FINISH_CHAT)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)

        // Stays up until the history has been loaded and shown.
        showDialogLoading()

        val sessionManager = mobApplication.sessionManager
        presenter = ChatPresenter(this, sessionManager)
        intent?.apply {
            presenter.initChat(
                getStringExtra("telTaxista"),
                getStringExtra("nome"),
                getStringExtra("urlPhoto")
            )
            // The installation must be read before initViews, which decides the voice button's
            // visibility from it only once. Without this extra the button stays hidden.
            getSerializableExtra("installation")?.let {
                installation = it as Installation
            }
        }

        initViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        Log.d(TAG, "initViews:")
        binding.callOnChatButton.setOnClickListener {
            LogManager.logEvent("call_driver")
            presenter.callDriver()
        }
        binding.sendMessageButton.setOnClickListener {
            val message = binding.messageInput.text
            // Blank or whitespace-only input is ignored. The field is cleared only after the text
            // has been handed to the presenter.
            if (message.isNullOrBlank()) return@setOnClickListener
            presenter.sendMessage(binding.messageInput.text.toString())
            binding.messageInput.text?.clear()
        }

        if(isVoiceEnabled()){
            binding.sendVoiceMessageButton.visibility = View.VISIBLE
            // checkRecordPermission runs on every touch event. Without the permission, it requests
            // it and shows the dialog each time, and the event is only consumed.
            binding.sendVoiceMessageButton.setOnTouchListener { v, event ->
                if(checkRecordPermission()){
                    when (event.action) {
                        // A press hides the send button, resets the cancel flag and stamps the
                        // start time. It may also show the explanation dialog, vibrates briefly,
                        // swaps the text field for the recording view and starts recording.
                        MotionEvent.ACTION_DOWN -> {
                            binding.sendMessageButton.visibility = GONE
                            recordCancelled = false
                            pressStartTime = System.currentTimeMillis()
                            presenter.checkExplainSpeechDialog()

                            // From Android 12 the vibrator comes from VibratorManager; older
                            // versions use the deprecated service.
                            vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                            } else {
                                @Suppress("DEPRECATION")
                                getSystemService(VIBRATOR_SERVICE) as Vibrator?
                            }

                            vibrator?.apply {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // A 200 ms pulse at amplitude 150 on the platform's 1–255
                                    // scale.
                                    vibrate(
                                        VibrationEffect.createOneShot(
                                            200,
                                            150
                                        )
                                    )
                                } else {
                                    @Suppress("DEPRECATION")
                                    vibrate(200)
                                }
                            }

                            binding.sendVoiceMessageButton.onRecordStart()
                            binding.messageInput.visibility = GONE
                            binding.audioRecordingContainer.visibility = VISIBLE

                            val mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                            presenter.startRecording(mAudioManager)
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // event.x is relative to the button. On a screen 1080 px wide the
                            // inset is 360, so the recording is cancelled once the finger is more
                            // than 360 px left of the button's left edge.
                            val inset = resources.displayMetrics.widthPixels / 3

                            // Sliding left past a third of the screen cancels the recording
                            if (event.x < 0) {
                                binding.slideCancelText.translationX = event.x
                                if (event.x < (0 - inset)) {
                                    recordCancelled = true
                                    setRecordingState(true)
                                    // Once cancelled, the later ACTION_UP sees recordCancelled and
                                    // takes the discard branch instead of sending.
                                    return@setOnTouchListener false
                                }
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            binding.sendMessageButton.visibility = VISIBLE
                            binding.slideCancelText.translationX = 0f
                            // For example, releasing 800 ms after the press gives 800 <= 1000, so
                            // the recording is discarded; a 1500 ms hold goes on to be sent unless
                            // it was cancelled.
                            if (System.currentTimeMillis() - pressStartTime <= HOLD_THRESHOLD_MS) {
                                setRecordingState(true)
                                return@setOnTouchListener true
                            }
                            if(recordCancelled){
                                setRecordingState(true)
                                return@setOnTouchListener true
                            }
                            setRecordingState(false)
                            // The sending indicator stays visible until the presenter's completion
                            // callback hides it.
                            binding.sendingAudioLayout.visibility = VISIBLE
                        }
                        // The system or a parent took over the gesture, so the recording is always
                        // discarded.
                        MotionEvent.ACTION_CANCEL -> {
                            binding.sendMessageButton.visibility = VISIBLE
                            binding.slideCancelText.translationX = 0f
                            setRecordingState(true)
                        }
                    }
                }
                // Returning true keeps ACTION_MOVE and ACTION_UP coming to this button.
                true
            }
        }
        else binding.sendVoiceMessageButton.visibility = GONE

        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        val suggestionList =
            resources.getStringArray(R.array.chat_suggestions)

        val adapter =
            SuggestionAdapter(
                suggestionList
            ) { message ->
                Log.d(TAG, "onClickSuggestion:")
                // Only the first tap in a window sends. Each tap schedules its own unblock 500 ms
                // later.
                if(!suggestionBlocked) {
                    presenter.sendMessage(message)
                    suggestionBlocked = true
                }
                postOnMainDelayed(500) {
                    suggestionBlocked = false
                }
            }
        binding.chatSuggestionList.adapter = adapter
    }

    /**
     * Returns true when the permission is granted. Otherwise it requests the permission, shows the
     * microphone dialog with ChatDialogListener so the user can ask again, and returns false, and
     * callers then do nothing.
     */
    private fun checkRecordPermission(): Boolean {
        val permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS, REQUEST_RECORD_AUDIO)
            showMicrophoneDialog(ChatDialogListener(this))
            return false
        }
        return true
    }

    private fun dismissDialogLoading() {
        Log.d("MainActivity", "dismissDialogLoading:")
        runIfAlive(this) {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * Always stops the button's recording state and restores the text field. With cancel the file
     * is discarded; without it the file is uploaded, and the sending indicator is hidden when the
     * upload finishes.
     */
    private fun setRecordingState(cancel: Boolean) {
        binding.sendVoiceMessageButton.onRecordStop()
        if(cancel){
            presenter.discardRecording()
        } else {
            presenter.sendRecordedAudio{
                binding.sendingAudioLayout.visibility = GONE
            }
        }
        binding.messageInput.visibility = VISIBLE
        binding.audioRecordingContainer.visibility = GONE
    }

    // Numeric comparison of each dot-separated part of the version, as the installation reports it
    private fun isVoiceEnabled(): Boolean =
        installation?.let {
            it.version?.let { version -> compareVersions(version, MIN_VERSION) >= 0 } == true
                && it.platform?.startsWith(PLATFORM, ignoreCase = true) == true
        } ?: false

    private fun compareVersions(a: String, b: String): Int {
        // Each part keeps only its leading digits, and a part with none becomes 0: "3.23.0-beta"
        // gives [3, 23, 0] and "3.x" gives [3, 0].
        val pa = a.split(".").map { p -> p.trim().takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val pb = b.split(".").map { p -> p.trim().takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        // Missing parts count as 0, so "3.23" equals "3.23.0". The first unequal part decides the
        // result.
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val d = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
            if (d != 0) return d
        }
        return 0
    }

    private fun showDialogLoading() {
        Log.d("MainActivity", "showDialogLoading:")
        runIfAlive(this) {
            // A second loading dialog is not stacked while one is showing.
            if (loadingDialog?.isShowing != true) {
                loadingDialog = MessageDialog(this, layoutInflater)
                    .withMessage(messageRes = R.string.loading).show()
            }
        }
    }

    override fun showDriverInfo(driver: Driver) {
        Log.d(TAG, "showDriverDetails:")
        // The phone is also blank when the presenter removed it for hideDriverPhoneNumber, which
        // hides the call button.
        if(driver.phone.isNullOrBlank()){
            binding.callOnChatButton.gone()
        }
        driver.name?.let { binding.driverNameText.text = it }
        runIfAlive(this) {
            // With a URL, the photo loads with the placeholder shown meanwhile. Without one, the
            // placeholder itself is drawn.
            driver.photoUrl?.let {
                Glide.with(this)
                    .load(it)
                    .circleCrop()
                    .placeholder(R.drawable.driver_placeholder)
                    .into(binding.profileImage)
            } ?: Glide.with(this)
                .load(R.drawable.driver_placeholder)
                .circleCrop()
                .into(binding.profileImage)
        }
    }

    /**
     * Triggered by presenter.checkExplainSpeechDialog. Confirming clears the explanation flag.
     */
    override fun showMicrophonePermissionDialog() = showMicrophoneDialog(ExplainSpeechDialogListener(this))

    /** The voice dialog: a press without the permission shows it with [ChatDialogListener], which asks again. */
    private fun showMicrophoneDialog(listener: ClickListener) {
        runIfAlive(this) {
            // The dialog can't be cancelled, so it closes only through the positive button and its
            // listener.
            if (alertDialog?.isShowing != true) {
                alertDialog = LottieAlertDialog.Builder(this, DialogTypes.TYPE_CUSTOM, "microphone.json")
                    .setTitle(getString(2132083242))
                    .setDescription(getString(2132083240))
                    .setPositiveText(getString(2132083241))
                    .setPositiveListener(listener)
                    .build()
                alertDialog?.setCancelable(false)
                alertDialog?.show()
            }
        }
    }

    /**
     * Opens the system dialer with the given value prefilled as a tel: URI. It does not place the
     * call.
     */
    override fun showError(phone: String) {
        Log.d(TAG, "openDialer: phone=$phone")
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phone")
        }
        startActivity(intent)
    }

    /**
     * Duration is in milliseconds and shown as mm:ss, for example 65000 gives 01:05. The raw file
     * bytes go to the waveform view.
     */
    override fun sendAudio(bytes: ByteArray, duration: Long, audioChatView: AudioChatView) {
        audioChatView.binding.audioPlayer.durationTextView.text = DateFormatter.formatMillis(duration, "mm:ss")
        audioChatView.binding.audioPlayer.wave.setRawData(bytes)
    }

    /**
     * The presenter calls this when a history fetch fails. Yes retries the fetch through
     * presenter.onResume, and no leaves the screen through the back dispatcher.
     */
    override fun clearInput() {
        runIfAlive(this) {
            if (alertDialog?.isShowing != true) {
                alertDialog = ConfirmDialogBuilder2(it, layoutInflater)
                    .setButtons(
                        R.string.send_audio_message_confirm_title,
                        getString(R.string.mob_generic_yes),
                        R.string.send_audio_message_confirm_text,
                        R.string.mob_generic_no,
                        onPositiveClicked = {
                            getExternalCacheDir()?.absolutePath?.let { presenter.onResume(it) }
                        },
                        onNegativeClicked = {
                            onBackPressedDispatcher.onBackPressed()
                        }
                    )
                    .show()
            }
        }
    }

    /**
     * Replaces the adapter with a new one holding the given list. The scroll to the last item
     * waits 500 ms, after which the loading dialog is dismissed.
     */
    override fun showMessages(messages: ArrayList<ChatMessage>) {
        Log.d(TAG, "showMessages:")
        runOnUiThread {
            binding.chatMessagesList.adapter = MessageAdapter(messages, presenter)
            if (messages.size > 0) {
                postOnMainDelayed(500) {
                    binding.chatMessagesList.smoothScrollToPosition(messages.size - 1)
                }
            }
            dismissDialogLoading()
            binding.chatMessagesList.visible()
        }
    }

    /**
     * Appends to the current adapter. If no list has been shown yet, a one-item list goes through
     * showMessages, which also creates the adapter and dismisses the loading dialog.
     */
    override fun addMessage(message: ChatMessage) {
        Log.d(TAG, "showNewMessage:")
        runOnUiThread {
            (binding.chatMessagesList.adapter as MessageAdapter?)?.let {
                it.addMessage(message)
                binding.chatMessagesList.scrollToPosition(it.itemCount - 1)
                return@runOnUiThread
            }
            val messages = ArrayList<ChatMessage>()
            messages.add(message)
            showMessages(messages)
        }
    }

    /**
     * Takes the recording tick as milliseconds in text, for example "5000" shows 00:05. Text that
     * is not a number throws from toLong.
     */
    override fun showImage(duration: String) {
        binding.durationText.text = DateFormatter.formatMillis(duration.toLong(), "mm:ss")
    }

    /**
     * Dismissing the dialogs here keeps them from outliving the activity's window.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        alertDialog?.dismiss()
        loadingDialog?.dismiss()
        super.onDestroy()
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
    }

    override fun onPause() {
        Log.d(TAG, "onPause:")
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        Log.d(TAG, "onResume:")
        super.onResume()
        // Without external storage the cache directory is null, and the presenter neither resumes
        // nor fetches history.
        getExternalCacheDir()?.absolutePath?.let { presenter.onResume(it) }
    }

    /**
     * On Android 13 and later, confirming asks for the microphone permission again; on older
     * versions it only closes the dialog.
     */
    private class ChatDialogListener(
        private val activity: ChatActivity
    ) : ClickListener {
        override fun onClick(dialog: LottieAlertDialog) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.requestPermissions(PERMISSIONS, REQUEST_RECORD_AUDIO)
            }
            dialog.dismiss()
        }
    }

    /**
     * Confirming clears the explanation flag, so checkExplainSpeechDialog stops showing this
     * dialog.
     */
    class ExplainSpeechDialogListener(private val activity: ChatActivity) : ClickListener {
        override fun onClick(dialog: LottieAlertDialog) {
            dialog.dismiss()
            activity.presenter.dismissExplainSpeechDialog()
        }
    }
}
