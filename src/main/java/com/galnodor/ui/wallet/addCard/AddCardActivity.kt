/*
 * Shows a web page in a WebView where the signed-in user registers either a Stripe payment method
 * or a bank account. On create it asks AddCardPresenter for the session token and client id. The
 * presenter then calls back either showWebView, which builds the URL and loads it, or
 * showLoadError, which prepares an error dialog. The page closes the screen by calling finish on
 * the JavaScript bridge, which goes through the presenter back to onBack.
 */
package com.galnodor.ui.wallet.addCard

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.WebPageBinding
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.gone
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import com.galnodor.utils.dialogs.SimpleAlertDialog

class AddCardActivity : BaseActivity(), AddCardView {
    private lateinit var binding : WebPageBinding
    private lateinit var presenter: AddCardPresenter
    /**
     * Kept so a second load error reuses the dialog that is already showing instead of stacking
     * another.
     */
    private var errorDialog: AlertDialog? = null

    private val repository: AppPreferences by lazy {
        (application as MobAppsApplication).appPreferences
    }


    private fun initViews() {
        Log.d(TAG, "initViews" )
        binding.backPress.setOnClickListener { onBackPressed() }
    }
    private fun showLoading(){
        Log.d(TAG, "showLoading" )
        // Besides showing the overlay, the window ignores all touches until hideLoading clears the
        // flag.
        visible(binding.containerLoadingAddCard)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }
    private fun hideLoading(){
        Log.d(TAG, "hideLoading" )
        gone(binding.containerLoadingAddCard)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun showErrorDialog(context: Context) {
        // A new dialog is built only when none exists or the previous one is no longer showing.
        if (errorDialog == null || (errorDialog?.isShowing == false)) {
            errorDialog = SimpleAlertDialog(context, layoutInflater)
                .setContent(
                    R.string.alert_title_warning,
                    R.string.errors_end_attendance,
                    R.string.btn_ok,
                ) {
                    onBackPressed()
                }
                .build()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun showWebView(sessionToken: String, clientId: String) {
        Log.d(TAG, "showWebView" )
        val serverUrl = SERVER_URL
        // Strip the Parse endpoint path to get the server root
        val baseUrl = serverUrl.replace("/parse" + (if (serverUrl.contains("/parse/")) "/" else ""),"")
        // Each param starts with "&", so the final URL reads "...html?&clientId=...".
        val params = "&clientId=$clientId&appId=YOUR_PARSE_APP_ID&sessionToken=${sessionToken}"

        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.settings.javaScriptEnabled = true
        // The page reaches this object as window.Android; it must be registered before loadUrl so
        // the first page load can see it.
        binding.webView.addJavascriptInterface(WebAppInterface(presenter), "Android")
        binding.webView.webViewClient = object : WebViewClient(){
            // Each page start shows the overlay and blocks touches, so this is what unblocks the
            // screen.
            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                showLoading()
                super.onPageStarted(view, url, favicon)
            }
        }

        // The localConfig flag picks the Stripe page or the bank account page; both get the same
        // params.
        val url =  "$baseUrl${if(repository.localConfig.payInAppPlayerIsStripe) "/public/stripe/payment-method-register.html?" else "/public/bank-account-register.html?"}${params}"
       binding.webView.loadUrl(url)
    }

    override fun showLoadError() {
        Log.d(TAG, "showLoadError:" )
        runIfAlive {
            showErrorDialog(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pageToolbarTitle.text = getString(R.string.wallet_add_card)
        // The presenter must exist before loadUserSession, because showWebView hands it to the
        // JavaScript bridge.
        presenter = AddCardPresenter(this)
        presenter.loadUserSession()
        initViews()
    }

    /**
     * Reached from the page's finish call by way of the presenter, which runs it on the main
     * thread.
     */
    override fun onBack() {
        Log.d(TAG, "onBack:" )
        super.onBackPressed()
    }

    class WebAppInterface(private val presenter: AddCardPresenter){

        @JavascriptInterface
        fun finish(){
            Log.d(TAG, "WebAppInterface finish" )
            presenter.onBack()
        }
    }
    companion object{
        const val TAG = "AddCardActivity"
        var SERVER_URL = "https://app.example/parse/"
    }
}
