/*
 * Runs an SMS code confirmation screen. On a fresh start it reads a phone number and a type from
 * the launching intent, shows the number, and asks SmsPresenter to send an SMS. The presenter
 * answers through the SmsView callbacks: showResendCooldown starts the input timer and the SMS
 * Retriever, whose broadcast reaches SmsRetrievedReceiver and returns here through onCodeReceived.
 * Codes reported by the input as NewCode, or submitted with the send button, go to
 * presenter.confirmCode, and showCodeFieldError finishes with the number, resends, or warns.
 * unmaskedPhone is the state every confirm and the final result depend on, and it is saved and
 * restored across recreation.
 */
package com.galnodor.ui.account.sms

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.Task
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.databinding.OtpScreenBinding
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.customviews.CodeState
import com.galnodor.utils.AccountListProvider
import com.galnodor.utils.DigitsUtils
import com.galnodor.utils.PhoneUtils
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.dialogs.MessageDialog
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.runIfAlive

class SmsActivity : BaseActivity(), SmsView, SmsRetrievedReceiver.CodeListener {
    private lateinit var binding: OtpScreenBinding
    private lateinit var presenter: SmsPresenter
    /**
     * Holds the digits-only form of the number from the extras. It stays null until
     * initFromArguments or onRestoreInstanceState sets it, and while it is null the confirm
     * actions and sendResult do nothing.
     */
    private var unmaskedPhone: String? = null
    private var smsRetrieverClient: SmsRetrieverClient? = null
    private var smsReceiver: SmsRetrievedReceiver? = null
    private var progressDialog: AlertDialog? = null
    private var errorDialog: AlertDialog? = null
    /**
     * initFromArguments sends with the first entry of getAccounts(), so it needs at least one
     * account.
     */
    private val params = AccountListProvider(this)

    /**
     * Cancels and finishes when there are no extras or no phone extra; a missing type defaults to
     * "register". The dialogs' retry button and the PHONE_INVALID result call this again, which
     * sends a new SMS.
     */
    private fun initFromArguments() {
        val extras = intent?.extras
        if (extras != null) {
            val type = extras.getString(TYPE_ARG_KEY, "register")
            extras.getString(PHONE_ARG_KEY)?.let {
                binding.sendToText.text = getString(
                    R.string.sms_send_to_text,
                    it
                )
                // The screen text keeps the number as passed, while the stored value is the
                // unmasked form.
                unmaskedPhone = DigitsUtils.unmask(it)
                presenter.sendSms(DigitsUtils.unmask(it), type, params.getAccounts()[0])
            } ?: run {
                setResult(RESULT_CANCELED)
                finish()
            }
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun setupListeners() {
        with(binding) {
            // Input state changes drive the screen: a NewCode confirms that code and its time
            // against the stored phone, and a TimeExpiration opens the success dialog.
            otpInput.getStatusUpdates().observe(this@SmsActivity) { state ->
                if (state is CodeState.NewCode) {
                    unmaskedPhone?.let {
                        showProgress()
                        presenter.confirmCode(state.code, state.time,
                            DigitsUtils.unmask(it)
                        )
                    }
                } else if (state is CodeState.TimeExpiration) {
                    showSuccess()
                }
            }

            sendButton.setOnClickListener {
                unmaskedPhone?.let {
                    showProgress()
                    presenter.confirmCode(
                        otpInput.getCode(), otpInput.getCurrentTime(),
                        DigitsUtils.unmask(it)
                    )
                }
            }

            needHelpText.setOnClickListener {
                presenter.checkSession()
            }
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Returns the stored phone under PHONE_ARG_KEY with RESULT_OK and finishes. With no stored
     * phone the activity stays open and no result is set.
     */
    private fun sendResult() {
        Log.d(TAG, "sendResult: phone:$unmaskedPhone")
        unmaskedPhone?.let {
            val data = Intent()
            data.putExtra(PHONE_ARG_KEY, it)
            setResult(RESULT_OK, data)
            finish()
        }
    }

    /**
     * Dismisses any open progress dialog before creating a new one, so progressDialog holds at
     * most one dialog. The presenter callbacks close it later.
     */
    private fun showProgress() {
        runIfAlive(this) {
            progressDialog?.dismiss()
            progressDialog = null
            progressDialog = MessageDialog(it, layoutInflater)
                .setup().create()
        }
    }

    /**
     * Starts the resend timer and then the SMS Retriever. The receiver is registered only after
     * the retriever task succeeds, and an existing receiver instance is reused instead of being
     * created again.
     */
    override fun showResendCooldown() {
        dismissProgressDialog()
        binding.otpInput.startTimer()
        smsRetrieverClient?.let { client ->
            val task: Task<Void>? = client.startSmsRetriever()
            task?.addOnSuccessListener {
                Log.d(TAG, "addOnSuccessListener start Success!")
                if (smsReceiver == null) {
                    smsReceiver = SmsRetrievedReceiver(this@SmsActivity)
                }
                val intentFilter = IntentFilter()
                intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
                // Registered on the application context with the retriever's send permission, so
                // only senders that hold it can deliver. onDestroy unregisters it from the same
                // context.
                ContextCompat.registerReceiver(applicationContext, smsReceiver,
                    intentFilter, SmsRetriever.SEND_PERMISSION, null,
                    ContextCompat.RECEIVER_EXPORTED)
            }
            task?.addOnFailureListener { e: Exception ->
                Log.d(TAG, "SmsRetrievalResult start failed. error:${e.message}")
            }
        }
    }

    override fun onCodeReceived(code: String) {
        runIfAlive(this) {
            // An empty code means the receiver found no four-digit number, so the field is left
            // unchanged.
            if (code.isNotEmpty()) {
                binding.otpInput.setCode(code)
            }
        }
    }

    /**
     * Clears the input and replaces any previous error dialog. The positive button reruns
     * initFromArguments, which resends the SMS, and the negative button cancels the screen.
     */
    override fun hideTimer() {
        runIfAlive(this) {
            dismissProgressDialog()
            errorDialog?.dismiss()
            errorDialog = null
            binding.otpInput.reset()
            val builder = ConfirmDialogBuilder2(it, layoutInflater)
            errorDialog = builder.configure(
                R.string.sms_error_title,
                getString(R.string.sms_error_message),
                R.string.try_again,
                onPositive = { initFromArguments() },
                onNegative = {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            ).create()
        }
    }

    override fun showCodeError(email: String) {
        Log.d(TAG, "sendEmail: email=$email")
        runIfAlive(this) {
            // A blank email falls back to the support address resource.
            SignatureUtils.openEmailClient(it as Activity, email.ifBlank { getString(R.string.support_email) })
        }
    }

    override fun showPhone(number: String) {
        Log.d(TAG, "sendWhatsAppMessage: number=$number")
        runIfAlive(this) {
            PhoneUtils.openWhatsApp(it as Activity, number, null)
        }
    }

    /**
     * Follows the same flow as hideTimer: reset, replace the dialog, then retry or cancel. Only
     * the title and message differ.
     */
    override fun showSuccess() {
        runIfAlive(this) {
            dismissProgressDialog()
            errorDialog?.dismiss()
            errorDialog = null
            binding.otpInput.reset()
            val builder = ConfirmDialogBuilder2(it, layoutInflater)
            errorDialog = builder.configure(
                R.string.sms_success_title,
                getString(R.string.sms_success_message),
                R.string.try_again,
                onPositive = { initFromArguments() },
                onNegative = {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            ).create()
        }
    }

    /**
     * "RESULT_SUCCESS" finishes with the number. "PHONE_INVALID" shows messageRes as a toast and
     * sends again. Any other result shows the generic send-failed toast and keeps the screen open.
     */
    override fun showCodeFieldError(result: String, messageRes: Int) {
        dismissProgressDialog()
        if (result == "RESULT_SUCCESS") {
            sendResult()
        } else if (result == "PHONE_INVALID") {
            Toast.makeText(this, getString(messageRes), Toast.LENGTH_LONG).show()
            initFromArguments()
        } else {
            Toast.makeText(
                this,
                getString(R.string.sms_send_failed_message),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setupListeners and initFromArguments, since both use
        // it.
        binding = OtpScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter = SmsPresenter(this, (application as MobAppsApplication).sessionManager)
        setupListeners()
        smsRetrieverClient = SmsRetriever.getClient(this)
        // Runs only on a fresh start. After recreation the phone comes from
        // onRestoreInstanceState, so no second SMS is sent.
        if (savedInstanceState == null) {
            initFromArguments()
        }
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        errorDialog?.dismiss()
        // A receiver exists only if a retriever start succeeded, so unregistering is skipped
        // otherwise.
        if (smsReceiver != null) {
            applicationContext.unregisterReceiver(smsReceiver)
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(RESULT_CANCELED)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Restores the saved number and shows its unmasked form in the text. Any exception is printed
     * and ignored.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            if (savedInstanceState.containsKey(PHONE_ARG_KEY)) {
                unmaskedPhone = savedInstanceState.getString(PHONE_ARG_KEY)
                binding.sendToText.text = getString(
                    R.string.sms_send_to_text,
                    unmaskedPhone
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Log.d(TAG, "onSaveInstanceState:")
        outState.run {
            // This stores null when no phone was set, and then the restore step also sets null.
            putString(PHONE_ARG_KEY, unmaskedPhone)
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val TAG = "SmsActivity"
        const val PHONE_ARG_KEY = "PHONE_ARG"
        const val PHONE_CODE_ARG_KEY = "PHONE_CODE_ARG"
        const val TYPE_ARG_KEY = "TYPE_ARG"

        /**
         * Builds the launch intent. The phone and type are read back by initFromArguments, and the
         * optional code is stored under PHONE_CODE_ARG_KEY.
         */
        fun createIntent(context: Context, phone: String, type: String, code: String? = null): Intent {
            val intent = Intent(context, SmsActivity::class.java)
            val extras = Bundle()
            extras.putString(PHONE_ARG_KEY, phone)
            extras.putString(PHONE_CODE_ARG_KEY, code)
            extras.putString(TYPE_ARG_KEY, type)
            intent.putExtras(extras)
            return intent
        }
    }
}
