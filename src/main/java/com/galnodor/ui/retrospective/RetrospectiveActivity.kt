/*
 * Hosts a web page in a WebView and shares the images that page produces. On create it shows a
 * touch-blocking loading overlay and asks the presenter for the session token and client id. The
 * presenter answers through showMessage, which sets up the WebView and loads the page with those
 * values and two theme colors in the query string. The page reports back through the JavaScript
 * bridge named Android. onResult hands its JSON to the presenter, which saves the images and calls
 * showPhotos to open a share chooser, or calls one of the toast methods on failure.
 */
package com.galnodor.ui.retrospective

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.LogManager
import com.galnodor.databinding.WebContentBinding
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.gone
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import java.util.Locale

@SuppressLint("SetJavaScriptEnabled")
class RetrospectiveActivity : BaseActivity(), RetrospectiveView {

    private lateinit var binding: WebContentBinding
    private lateinit var presenter: RetrospectivePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        binding = WebContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        val application = application as MobAppsApplication
        presenter = RetrospectivePresenter(
            view = this,
            sessionManager = application.sessionManager,
            contentResolver = application.contentResolver
        )
        // The overlay and the touch block stay until the WebView client below reports a finished
        // page.
        showLoading()
        presenter.loadWebView()
    }

    private fun showLoading() {
        Log.d(TAG, "showLoading")
        binding.containerLoadingCancel.visible()
        // FLAG_NOT_TOUCHABLE makes the window ignore every touch while the page loads, so
        // hideLoading must clear it again.
        this.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    override fun hideLoading() {
        Log.d(TAG, "hideLoading")
        binding.containerLoadingCancel.gone()
        this.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun showEmptyState() {
        Log.d(TAG, "showShareFailMessage:")
        runIfAlive {
            Toast.makeText(
                this@RetrospectiveActivity, R.string.retrospective_share_fail_message, Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Each Uri is one saved image, and the chooser lets the user send all of them to one target
     * app in a single action.
     */
    override fun showPhotos(images: java.util.ArrayList<Uri>) {
        Log.d(TAG, "share:")
        LogManager.logEvent("retrospective_2024_click_to_share", mapOf())

        val shareIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)
            type = "image/*"
        }

        val chooser = Intent.createChooser(shareIntent, null)
        startActivity(chooser)
    }

    /**
     * The WebView calls this through WebAppInterface.onResult, which does not run on the main
     * thread, so it only forwards the JSON. The presenter switches back to the main thread before
     * touching any view.
     */
    override fun showVideo(imagesJson: String) {
        Log.d(TAG, "onResult: $imagesJson")
        presenter.parseImages(imagesJson)
    }

    override fun showMessage(clientId: String, sessionToken: String) {
        binding.webView.showWebView(clientId = clientId, sessionToken = sessionToken)
    }

    override fun showLoadFailMessage() {
        Log.d(TAG, "showShareFailMessage:")
        runIfAlive {
            Toast.makeText(this@RetrospectiveActivity, R.string.fail_load_message, Toast.LENGTH_LONG).show()
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun WebView.showWebView(clientId: String, sessionToken: String) {
        Log.d(TAG, "showWebView: clientId=$clientId")
        // Strip the Parse endpoint suffix to get the server root
        val baseUrl = "https://server.example/parse/"
        // If the base ends in "/parse/", every "/parse/" is removed, and otherwise every "/parse"
        // is removed. For example "host/parse/" becomes "host", and PAGE_PATH is then appended to
        // that.
        val url = baseUrl.replace(if (!baseUrl.endsWith("/parse/")) "/parse" else "/parse/", "")

        this.settings.javaScriptEnabled = true
        this.settings.domStorageEnabled = true
        // onPageStarted and onPageFinished fire for each navigation, so every new page shows the
        // overlay again and hides it once loaded.
        this.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                showLoading()
                super.onPageStarted(view, url, favicon)
            }
        }
        // Page scripts see this object as the global Android and call Android.onResult(json) to
        // return their images.
        this.addJavascriptInterface(WebAppInterface(this@RetrospectiveActivity), "Android")

        val primaryColor = ContextCompat.getColor(this.context, com.galnodor.R.color.black)
        val secondaryColor = ContextCompat.getColor(this.context, com.galnodor.R.color.retro_2024_background)
        // A color is sent as %23 (an encoded #) plus six hex digits. Opaque black 0xFF000000 gives
        // "ff000000", and substring(2) drops the alpha pair, which leaves "000000" and sends
        // %23000000.
        this.loadUrl(
            "$url$PAGE_PATH?&userId=$clientId&device=android&type=client&sessionToken=$sessionToken&${
                "primaryColor=%23${Integer.toHexString(primaryColor).substring(2).uppercase(Locale.getDefault())}"
            }&${
                "secondaryColor=%23${Integer.toHexString(secondaryColor).substring(2).uppercase(Locale.getDefault())}"
            }"
        )
    }

    class WebAppInterface(private val view: RetrospectiveView) {
        @JavascriptInterface
        fun onResult(imagesJson: String) {
            Log.d(TAG, "WebAppInterface onResult")
            view.showVideo(imagesJson)
        }
    }

    companion object {
        private const val TAG = "RetrospectiveActivity"
        private const val PAGE_PATH = "/public/web/retrospective.html"
    }


}
