/*
 * Shows the user's client ID as a referral code and lets them copy it or send an invitation text
 * through the system share chooser. onCreate inflates the binding and calls setupViews, which
 * fills in the ID from AppPreferences, optionally replaces the message from an intent extra, and
 * wires the three buttons. The share and copy handlers both read the ID back from the text view,
 * so they depend on setupViews having run first.
 */
package com.galnodor.ui.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.ReferralShareBinding
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.ClipboardHelper

class ShareActivity : BaseActivity() {
    /**
     * Resolved on first access in setupViews, after onCreate has started and the application
     * object is available; the lambda field it calls is declared below but is already set by
     * construction time, before any lazy read.
     */
    private val sessionManager: AppPreferences by lazy { resolveSessionManager(this) }

    private lateinit var binding: ReferralShareBinding

    private val resolveSessionManager: (ShareActivity) -> AppPreferences = { activity ->
        (activity.application as MobAppsApplication).getSessionManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReferralShareBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Enable edge-to-edge layout
        enableEdgeToEdge(binding.root)

        // Setup view interactions
        setupViews()
    }

    private fun setupViews() {
        // Set client ID
        binding.clientIdText.text = sessionManager.getClientId()

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // The layout's own message stays unless the caller passed this extra.
        if (intent.hasExtra("REFERRAL_MESSAGE")) {
            binding.referralMessageText.text = intent.getStringExtra("REFERRAL_MESSAGE")
        }

        // Set button click listeners
        binding.apply {
            shareButton.setOnClickListener(::onShareClick)
            copyButton.setOnClickListener(::onCopyClick)
            backButton.setOnClickListener(::onCancelClick)
        }
    }

    private fun onShareClick(view: View) {
        shareReferralText()
    }

    private fun onCopyClick(view: View) {
        copyReferralCode()
    }

    private fun onCancelClick(view: View) {
        onBackPressed()
    }

    private fun copyReferralCode() {
        ClipboardHelper(this).copyToClipboard(
            binding.clientIdText.text.toString(),
            "idClient")
    }

    private fun shareReferralText() {
        // Two message formats: with the web-form flag on, the text carries the ID and a pre-signup
        // link whose referrerId is that same ID; otherwise the string resource gets the ID, the
        // package name and the ID again.
        val text = if (sessionManager.getLocalConfig().showWebformShareLink) {
            val serverUrl = "https://rides.example/parse/"
            // The web form is served from the server root, without the Parse mount path
            val webBaseUrl = serverUrl.replace(
                if (!serverUrl.contains("/parse/")) "/parse" else "/parse/", "")
            getString(
                R.string.sharing_instruction_viagem,
                binding.clientIdText.text,
                webBaseUrl + "/public/web/pre-signup-webform.html?referrerId=" + binding.clientIdText.text
            )
        } else {
            getString(
                R.string.sharing_instruction,
                binding.clientIdText.text,
                "com.example.rider",
                binding.clientIdText.text
            )
        }
        val sharingIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }

        // A null title lets the chooser show the system's default heading.
        startActivity(Intent.createChooser(sharingIntent, null))
    }

    /**
     * Makes the toolbar's up arrow behave like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, ShareActivity::class.java)
        }
    }
}
