/*
 * Shows a splash background, runs the startup checks in SplashPresenter and then opens the next
 * screen. onCreate picks the background (a cached GIF, video or image named in preferences, or the
 * bound default layout), builds the presenter, registers a local receiver for the session-loaded
 * broadcast and starts the presenter. The presenter answers through the SplashView callbacks:
 * update and login problems each raise a dialog, and onSessionChecked either navigates at once
 * when there is no session or asks the application to load session data and waits for the
 * broadcast. navigateToNextScreen is guarded so that only the first permitted call starts an
 * activity.
 */
package com.galnodor.ui.splash

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.config.AppConfigProvider
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.databinding.EmptyRelativeLayoutBinding
import com.galnodor.ui.account.LoginActivity
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.ParseFileCache
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.dialogs.SimpleAlertDialog
import com.galnodor.utils.runIfAlive
import com.parse.ParseObject
import java.io.File

class SplashActivity : AppCompatActivity() ,  SplashView {

    private lateinit var presenter: SplashPresenter
    private lateinit var binding: EmptyRelativeLayoutBinding

    /**
     * Set once the next activity is started, so later calls from the receiver or from
     * onSessionChecked return without doing anything.
     */
    private var navigationStarted = false
    /**
     * Holds the login-required dialog, while secondDialog holds the update dialog; keeping them
     * lets the show helpers skip a duplicate and lets onDestroy dismiss them.
     */
    private var firstDialog: AlertDialog? = null
    private var secondDialog: AlertDialog? = null
    /**
     * Together with hasSession this gates navigation: it proceeds when there is no session, or
     * when a session exists and its loaded broadcast has arrived.
     */
    private var broadcastReceived = false
    private var hasSession = false
    private val sessionManager: AppPreferences? by lazy { resolveSessionManager(this) }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                // Only this action sets the flag; navigateToNextScreen still runs for any non-null
                // action, but it re-checks the flags itself.
                if (action == ParseClassNames.ACTION_SESSION_LOADED) {
                    setBroadcastReceived(
                        true,
                        this@SplashActivity
                    )
                }
                navigateToNextScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize layout binding
        binding = EmptyRelativeLayoutBinding.inflate(layoutInflater)

        // Setup background customization
        setupBackground()

        // Enable edge-to-edge
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30 and later use setDecorFitsSystemWindows; older versions use the deprecated
            // layout flags to draw behind the system bars.
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    )
        }

        // Setup parameters
        val keyHash = SignatureUtils.getSHA(this)
        // The config loader and prefs are both built from the application's single session
        // manager.
        val configLoader =
            AppConfigProvider.create((application as MobAppsApplication).getSessionManager())
        val prefs = (application as MobAppsApplication).getSessionManager()
        val database = AppRoomDatabase.getInstance(this)
        val filterCache = ParseFileCache(this)

        // Initialize presenter
        presenter = SplashPresenter(
            this,
            keyHash,
            configLoader,
            prefs,
            database,
            filterCache
        )

        // Register broadcast receiver
        val filter = IntentFilter()
        filter.addAction(ParseClassNames.ACTION_SESSION_LOADED)
        // Registered before presenter.start, so the receiver is in place before any callback can
        // trigger session loading.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)

        // Start presenter
        presenter.start()
    }

    /**
     * Builds a black full-screen container and centred match-parent params; only the custom
     * background paths use them, and the default path ignores both.
     */
    private fun setupBackground() {
        val wholeLayout = RelativeLayout(this)
        wholeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.blackSolid))
        wholeLayout.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        // Missing preferences or a null name both fall back to this sentinel, which selects the
        // default layout.
        val splashBackgroundName: String = getSessionManager7()?.getSplashBackgroundName() ?: "invalid_file_name"
        if (splashBackgroundName != "invalid_file_name") {
            loadBackground(wholeLayout, layoutParams, splashBackgroundName)
        } else {
            showDefaultLayout(wholeLayout, layoutParams)
        }
    }

    private fun loadBackground(layout: RelativeLayout, layoutParams: RelativeLayout.LayoutParams, backgroundName: String) {
        try {
            val dir = cacheDir
            val file = File(dir, backgroundName)

            // A missing file is thrown into the catch so it shares the default fallback with any
            // other load failure.
            if (!file.exists()) {
                throw Exception("file not exist!")
            }

            val fileName = file.name

            // Dispatches on the suffix, case-sensitively: "intro.mp4" goes to the video view,
            // "intro.gif" to Glide's GIF decoder, and anything else, such as "intro.png" or
            // "intro.GIF", to the plain image path.
            when {
                fileName.endsWith(GIF_EXTENSION) -> showImageBackground(layout, layoutParams, file)
                fileName.endsWith(MP4_EXTENSION) -> showVideoBackground(layout, layoutParams, file)
                else -> showImageFile(layout, layoutParams, file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showDefaultLayout(layout, layoutParams)
        }
    }

    /**
     * Both parameters are ignored; the bound empty layout becomes the content view.
     */
    private fun showDefaultLayout(layout: RelativeLayout, layoutParams: RelativeLayout.LayoutParams) {
        setContentView(binding.root)
    }

    /**
     * asGif makes Glide decode the file as an animated GIF; the view is attached and shown before
     * loading, so the black container appears while Glide works.
     */
    private fun showImageBackground(layout: RelativeLayout, layoutParams: RelativeLayout.LayoutParams, objectToLoad: Any) {
        val imageView = ImageView(this).apply {
            this.layoutParams = layoutParams
        }
        layout.addView(imageView)
        setContentView(layout)

        Glide.with(this)
            .asGif()
            .load(objectToLoad)
            .into(imageView)
    }

    /**
     * With no file the bundled splash drawable is shown directly; with a file Glide loads it,
     * cropped to fill the screen.
     */
    private fun showImageFile(layout: RelativeLayout, layoutParams: RelativeLayout.LayoutParams, dir: File? = null) {
        val imageView = ImageView(this).apply {
            this.layoutParams = layoutParams
            scaleType = ImageView.ScaleType.CENTER_CROP
            if (dir == null) setImageResource(R.drawable.splash_background)
        }
        layout.addView(imageView)
        setContentView(layout)

        if (dir != null) {
            Glide.with(this)
                .load(dir)
                .into(imageView)
        }
    }

    private fun showVideoBackground(layout: RelativeLayout, layoutParams: RelativeLayout.LayoutParams, dir: File? = null) {
        // Sets the measured size straight from the parent's specs, ignoring the video's aspect
        // ratio, so the video fills the whole screen even if stretched.
        val videoView = object : VideoView(this) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val width = View.MeasureSpec.getSize(widthMeasureSpec)
                val height = View.MeasureSpec.getSize(heightMeasureSpec)
                setMeasuredDimension(width, height)
            }
        }.apply {
            this.layoutParams = layoutParams
            setOnPreparedListener(::loopVideo)
        }
        layout.addView(videoView)
        setContentView(layout)

        if (dir != null) {
            videoView.setVideoPath(dir.absolutePath)
        } else {
            // Without a file the bundled raw video is played through an android.resource URI built
            // from the package name and resource id.
            videoView.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.miotel))
        }
        videoView.requestFocus()
        videoView.start()
    }

    /**
     * Used as the prepared listener, so playback restarts each time the video ends.
     */
    private fun loopVideo(mp: MediaPlayer) {
        mp.isLooping = true
    }

    private fun getSessionManager7(): AppPreferences? = sessionManager

    override fun onUpdateRequired() {
        runIfAlive { showUpdateDialog(this, it) }
    }

    override fun onLoginRequired() {
        runIfAlive { showLogoutDialog(this, it) }
    }

    /**
     * The session is stored on the application even when null; a non-null session defers
     * navigation until the session-loaded broadcast, and a null one navigates at once.
     */
    override fun onSessionChecked(session: ParseObject?) {
        val application = application as MobAppsApplication
        application.setSessionObject(session)
        if (session != null) {
            hasSession = true
            application.loadSessionData()
        } else {
            hasSession = false
            navigateToNextScreen()
        }
    }

    override fun logOutFacebook() {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut()
        }
    }

    override fun storeApiKeys(apiKey: String, clientToken: String) {
        val application = application as MobAppsApplication
        application.applyApiKeys(apiKey, clientToken)
    }

    /**
     * Synchronized so the check-and-set of navigationStarted cannot let two callers both start an
     * activity. Example: with hasSession true and no broadcast yet, the call returns early; the
     * later broadcast sets the flag and its call passes. Target order: a pending ride request is
     * restored first, then an ongoing meeting request, otherwise the main screen.
     */
    @Synchronized
    fun navigateToNextScreen() {
        if (broadcastReceived || !hasSession) {
            if (navigationStarted) return
            navigationStarted = true

            val application = application as MobAppsApplication
            startActivity(
                when {
                    application.getSessionManager().isRequestingRace() ->
                        ConfirmActivity.createRestoreIntent(this)
                    application.getSessionManager().isMeetingRequest() ->
                        TrafficCorrida.createResumeIntent(this)
                    else -> MainActivity.createIntent(this)
                }
            )
            // Finishing removes the splash from the back stack, so back from the next screen does
            // not return here.
            finish()
        }
    }

    /**
     * Dialogs are dismissed before the window goes away; the receiver is unregistered after
     * super.onDestroy.
     */
    override fun onDestroy() {
        firstDialog?.dismiss()
        secondDialog?.dismiss()
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }


    companion object {
        @JvmStatic
        private fun setBroadcastReceived(received: Boolean, activity: SplashActivity) {
            activity.broadcastReceived = received
        }

        @JvmStatic
        private fun resolveSessionManager(activity: SplashActivity): AppPreferences? {
            return (activity.application as MobAppsApplication?)?.getSessionManager()
        }

        @JvmStatic
        private fun showUpdateDialog(activity: SplashActivity, context: Context) {
            // The check is true when the dialog is null or no longer showing, so only then is a
            // new one built; its retry button reruns presenter.checkSession.
            if (activity.secondDialog?.isShowing != true) {
                activity.secondDialog = SimpleAlertDialog(context, activity.layoutInflater)
                    .setup(
                        R.string.update_required_title,
                        R.string.update_required_message,
                        R.string.retry,
                    ) { activity.presenter.checkSession() }
                    .show()
            }
        }

        @JvmStatic
        private fun showLogoutDialog(activity: SplashActivity, context: Context) {
            if (activity.firstDialog?.isShowing != true) {
                // Confirming clears the session, opens the login screen and finishes the splash.
                activity.firstDialog = ConfirmDialogBuilder2(context, activity.layoutInflater)
                    .setup(
                        R.string.logout_required_title,
                        activity.getString(R.string.logout_suggestion),
                        R.string.logout,
                        0,
                        {
                            val application = activity.application as MobAppsApplication
                            application.clearSession()
                            activity.startActivity(LoginActivity.createIntent(activity))
                            activity.finish()
                        }
                    )
                    .show()
            }
        }
        /**
         * Matched with endsWith, so a name must end exactly in one of these lowercase suffixes.
         */
        private const val GIF_EXTENSION = ".gif"
        private const val PNG_EXTENSION = ".png"
        private const val JPG_EXTENSION = ".jpg"
        private const val MP4_EXTENSION = ".mp4"
    }
}
