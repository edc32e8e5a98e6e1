package com.galnodor.ui.ridehelp.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import com.galnodor.R
import com.galnodor.databinding.HelpWebViewBinding
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.gone
import com.google.gson.Gson

/**
 * The help form for one topic of a ride: a web page of the server, given the session token and the
 * ride's data.
 */
class RideHelpWebActivity : BaseActivity(), RideHelpWebView {

    private lateinit var binding: HelpWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HelpWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        val title = getString(intent.getIntExtra(EXTRA_TITLE, 0))
        binding.pageToolbarTitle.text = title
        binding.backPress.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        RideHelpPresenter(this, mobApplication.appPreferences).requestInfo(
            intent.getStringExtra(EXTRA_RIDE_ID),
            title,
            intent.getParcelableExtra(EXTRA_RIDE_INFO),
            intent.getStringExtra(EXTRA_TYPE)
        )
    }

    override fun showMessage(message: Int) = onValue(message)

    override fun hideProgress() = binding.containerLoadingRideHelp.gone()

    @SuppressLint("SetJavaScriptEnabled")
    override fun sendRideInfo(token: String, rideId: String, info: RideHelpPresenter.RideInfo) {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) = hideProgress()
        }
        val serverRoot = getString(R.string.parse_server_url).removeSuffix("/").removeSuffix("/parse")
        val page = Uri.parse(serverRoot + PAGE_PATH).buildUpon()
            .appendQueryParameter("sessionToken", token)
            .appendQueryParameter("rideId", rideId)
            .appendQueryParameter("rideInfo", Gson().toJson(info))
        binding.webView.loadUrl(page.build().toString())
    }

    companion object {
        private const val PAGE_PATH = "/public/web/ride-help.html"
        private const val EXTRA_RIDE_ID = "rideId"
        private const val EXTRA_RIDE_INFO = "rideInfo"
        private const val EXTRA_TITLE = "titleRes"
        private const val EXTRA_TYPE = "type"

        fun newIntent(
            context: Context,
            rideId: String?,
            rideInfo: RideHelpPresenter.RideInfo?,
            @StringRes titleRes: Int,
            type: String
        ): Intent = Intent(context, RideHelpWebActivity::class.java).apply {
            putExtra(EXTRA_RIDE_ID, rideId)
            putExtra(EXTRA_RIDE_INFO, rideInfo)
            putExtra(EXTRA_TITLE, titleRes)
            putExtra(EXTRA_TYPE, type)
        }
    }
}
