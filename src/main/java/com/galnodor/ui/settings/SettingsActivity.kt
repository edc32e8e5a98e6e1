/*
 * Shows the settings screen and hands its data and logout work to a SettingsPresenter that calls
 * back through SettingsView. On start the presenter decides whether the confirmation-code card and
 * the privacy and terms cards appear; the other cards open their screens. Logout first shows a
 * loading dialog, then the presenter reports either showLogoutAlert, which broadcasts the logout,
 * opens login and dismisses the dialog, or onLogoutDone, which dismisses it and shows a failure
 * toast. loadingDialog is the one shared piece of state, and onDestroy dismisses it.
 */
package com.galnodor.ui.settings

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnodor.R
import com.galnodor.databinding.SettingsPageBinding
import com.galnodor.ui.account.LoginActivity
import com.galnodor.ui.account.profile.ProfileActivity
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.configuration.ConfigActivity
import com.galnodor.ui.confirmationcode.ConfirmationCodeActivity
import com.galnodor.utils.dialogs.MessageDialog
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible

class SettingsActivity : BaseActivity(), SettingsView {
    private lateinit var binding: SettingsPageBinding
    private lateinit var presenter: SettingsPresenter
    private var loadingDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        // The presenter is created before its load calls, which report back right away through the
        // view methods below.
        presenter = SettingsPresenter(this, mobApplication.sessionManager)
        presenter.showConfirmationCodeIfNeeded()
        presenter.loadLegalLinks()

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener(this::onBackClicked)
        binding.profileCard.setOnClickListener(this::openProfile)
        binding.confirmationCodeCard.setOnClickListener(this::openConfirmationCode)
        binding.optionsAppCard.setOnClickListener(this::openConfig)
        binding.logoutButton.setOnClickListener(this::onLogoutClicked)
    }

    override fun onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity.
        loadingDialog?.dismiss()

        super.onDestroy()
    }

    //region handlers
    override fun hideConfirmationCode() {
        binding.confirmationCodeCard.visible()
    }

    /**
     * Called only from the presenter's failure path, so the toast reports a failed logout.
     */
    override fun onLogoutDone() {
        dismissLoadingDialog()
        Toast.makeText(this, R.string.logout_fail, Toast.LENGTH_LONG).show()
    }

    override fun showLogoutAlert() {
        Log.d("MainActivity", "sendUserLogoutAlert: ")
        // Called after the presenter finished logging out successfully.
        runIfAlive { context ->
            logoutUser(context)
        }
    }

    override fun showLegalLinks(privacy: String, terms: String) {
        // The presenter sends an empty string when no link is configured, so that card stays in
        // its layout state and gets no click listener.
        if (privacy.isNotEmpty()) {
            binding.privacyCard.visible()
            binding.privacyCard.setOnClickListener { view -> openPrivacyLink(privacy, view) }
        }

        if (terms.isNotEmpty()) {
            binding.termsCard.visible()
            binding.termsCard.setOnClickListener { view -> openTermsLink(terms, view) }
        }
    }
    //endregion

    //region onClick

    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    private fun openProfile(v: View) {
        val intent = Intent(this, ProfileActivity::class.java)
        startActivity(intent)
    }

    private fun openConfirmationCode(v: View) {
        val intent = Intent(this, ConfirmationCodeActivity::class.java)
        startActivity(intent)
    }

    private fun openConfig(v: View) {
        val intent = Intent(this, ConfigActivity::class.java)
        startActivity(intent)
    }

    private fun onLogoutClicked(v: View) {
        showDialogLoading()

        presenter.logout()
    }

    private fun openPrivacyLink(privacy: String, view: View) {
        openUrl(privacy)
    }

    private fun openTermsLink(terms: String, view: View) {
        openUrl(terms)
    }
    //endregion

    //region support
    private fun openUrl(url: String) {
        // Any exception from parsing or starting the view intent, such as no app able to open the
        // link, is caught and reported through onValue with the fail string.
        try {
            val webIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(url)
            )
            startActivity(webIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            onValue(R.string.fail)
        }
    }

    private fun logoutUser(context: Context) {
        val broadcastManager = LocalBroadcastManager.getInstance(context)
        // Receivers registered with LocalBroadcastManager for this action in the same process are
        // told about the logout.
        val intent = Intent("USER_LOGOUT_ACTION")
        broadcastManager.sendBroadcast(intent)

        // LoginActivity is started, but this activity is not finished here.
        startActivity(LoginActivity.createIntent(this))

        dismissLoadingDialog()
    }
    //endregion

    private fun dismissLoadingDialog() {
        Log.d("MainActivity", "dismissDialogLoading:")
        runIfAlive { context ->
            dismissDialogOnUi(context)
        }
    }

    private fun showDialogLoading() {
        Log.d("MainActivity", "showDialogLoading:")
        runIfAlive { context ->
            showLoadingDialogOnUi(context)
        }
    }

    private fun showLoadingDialogOnUi(context: Context) {
        // A new dialog is built only when none is showing, so repeated taps on logout do not stack
        // dialogs.
        if (null == loadingDialog || loadingDialog?.isShowing == false) {
            val messageDialog = MessageDialog(this, layoutInflater)
            loadingDialog =
                messageDialog.setTitleAndText(0, getString(R.string.processing_msg)).show()
        }
    }

    private fun dismissDialogOnUi(context: Context) {
        // The reference is kept after dismissal; the next show sees isShowing false and builds a
        // fresh dialog.
        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }
}
