/*
 * Runs a multi-step password recovery screen: the user picks or is given an input (email or
 * phone), receives a code, enters it, then sets a new password. Each step is a set of containers
 * in one layout that are shown or hidden. ForgotPasswordPresenter handles the requests and calls
 * back through the PasswordRecoveryView methods, and those callbacks close the progress dialog
 * opened before each request. isPhoneConfig, set by the two input setup methods, decides whether
 * the typed text is reduced to digits before every presenter call. With SMS integration on, an SMS
 * Retriever receiver can fill in the code by itself, and the current step is rebuilt after
 * recreation from five saved-state keys.
 */
package com.galnodor.ui.passwordrecovery

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.galnodor.R
import com.galnodor.core.config.AppConfigProvider
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.databinding.ActivityForgotPasswordBinding
import com.galnodor.ui.account.sms.SmsRetrievedReceiver
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.customviews.CodeState
import com.galnodor.ui.main.MainActivity
import com.galnodor.utils.AccountListProvider
import com.galnodor.utils.DigitsUtils
import com.galnodor.utils.MaskTextWatcher
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.gone
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.dialogs.MessageDialog

/**
 * PasswordRecoveryView is the presenter's callback surface, and SmsRetrievedReceiver.CodeListener
 * is how a retrieved SMS code reaches onCodeReceived.
 */
class ForgotPasswordActivity : BaseActivity(), PasswordRecoveryView, SmsRetrievedReceiver.CodeListener {

    companion object {
        private const val TAG = "ForgotPasswordActivity"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context, and
         * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top instead of stacking a second
         * one.
         */
        fun newIntent(context: Context) = Intent(
            context,
            ForgotPasswordActivity::class.java
        ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP }

        /**
         * The same keys are used by onSaveInstanceState and onRestoreInstanceState. The reads
         * supply defaults, so a key renamed on only one side silently drops that piece of state
         * instead of failing.
         */
        private const val PASSWORD_KEY = "PASSWORD_KEY"
        private const val CURRENT_INPUT_KEY = "CURRENT_INPUT_KEY"
        private const val LAST_USED_CODE_KEY = "LAST_USED_CODE_KEY"
        private const val IS_PHONE_CONFIG_KEY = "IS_PHONE_CONFIG_KEY"
        private const val INPUT_VISIBLE_KEY = "INPUT_VISIBLE_KEY"
    }

    /**
     * At most one confirmation dialog is tracked. Each method that shows one first dismisses and
     * nulls the previous dialog, and onDestroy dismisses whichever is left.
     */
    private var confirmDialog: AlertDialog? = null

    /**
     * Lazy, so it is first read during onCreate after super.onCreate has run.
     */
    private val preferences: AppPreferences by lazy {
        this.mobApplication.appPreferences
    }
    private lateinit var binding: ActivityForgotPasswordBinding
    private lateinit var presenter: ForgotPasswordPresenter

    private var progressDialog: AlertDialog? = null

    /**
     * True after setupPhoneInput and false after setupEmailInput. Every request built from
     * inputEditText reads it to choose digits-only phone text or raw email text, and requestCode
     * also receives it.
     */
    private var isPhoneConfig = false
    /**
     * Kept in a field so setupEmailInput can detach the mask when the user switches from phone to
     * email.
     */
    private var maskWatcher: MaskTextWatcher? = null
    private var smsClient: SmsRetrieverClient? = null
    private var smsReceiver: SmsRetrievedReceiver? = null

    /**
     * Set in showEmail to the input the presenter accepted and saved across recreation. A non-null
     * value brings back the code step on restore.
     */
    private var currentInput: String? = null
    /**
     * Recorded before each validation so a restored password step can put the same code back into
     * codeInputView for setNewPassword.
     */
    private var lastUsedCode: String? = null

    /**
     * Removing the mask watcher stops email text from being reformatted to the phone pattern. The
     * focus listener replaces any one set for phone input.
     */
    private fun setupEmailInput() {
        isPhoneConfig = false
        binding.inputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        maskWatcher?.let { binding.inputEditText.removeTextChangedListener(it) }
        binding.inputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.inputEditText.hint = getString(R.string.example_email)
            } else {
                binding.inputEditText.hint = ""
            }
        }
    }

    private fun setupPhoneInput() {
        isPhoneConfig = true
        // Digits only, because the mask watcher adds its own formatting characters.
        binding.inputEditText.inputType = InputType.TYPE_CLASS_NUMBER
        val mask = preferences.countryConfig.phoneMask
        // A new watcher is created and attached on each call, and both showPhoneInput and
        // showSmsInput call this.
        maskWatcher = MaskTextWatcher(listOf(mask))
        binding.inputEditText.addTextChangedListener(maskWatcher)
        // The length limit equals the mask length, so for a mask such as "(###) ###-####" at most
        // 14 characters fit, which matches the fully formatted number.
        binding.inputEditText.text?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mask.length))
        // Every '#' placeholder becomes '0', so the example mask above shows the hint "(000)
        // 000-0000". The focus listener restores the hint on focus and clears it on blur.
        binding.inputEditText.hint = mask.replace("#", "0")
        binding.inputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.inputEditText.hint = preferences.countryConfig.phoneMask.replace("#", "0")
            } else {
                binding.inputEditText.hint = ""
            }
        }
    }

    /**
     * Leaves the field set. showProgressDialog dismisses and replaces it next time.
     */
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * The old dialog is dismissed before a new one is stored, so back-to-back requests don't leave
     * stacked spinners.
     */
    private fun showProgressDialog() {
        runIfAlive {
            progressDialog?.dismiss()
            progressDialog = null
            progressDialog = MessageDialog(it, layoutInflater)
                .prepare()
                .display()
        }
    }

    /**
     * Start step when SMS integration is off: only the email/phone choice and cancel are shown.
     */
    private fun showInitialOptions() {
        binding.textTitle.text = getString(R.string.enter_email)
        binding.textSubTitle.text = getString(R.string.select_method_details)
        visible(binding.emailOptionsContainer)
        visible(binding.buttonCancel)
    }

    private fun showEmailInput() {
        binding.textTitle.text = getString(R.string.enter_email)
        binding.textSubTitle.text = getString(R.string.enter_email_details)
        binding.buttonSendCode.text = getString(R.string.send_code)
        gone(binding.emailOptionsContainer)
        gone(binding.codeContainer)
        gone(binding.passwordContainer)
        visible(binding.inputContainer)
        visible(binding.buttonCancel)
        setupEmailInput()
    }

    private fun showPhoneInput() {
        binding.textTitle.text = getString(R.string.enter_email)
        binding.textSubTitle.text = getString(R.string.enter_email_details)
        // Same step as showEmailInput, except the send button reads as an SMS action and the input
        // is masked for a phone number.
        binding.buttonSendCode.text = getString(R.string.send_sms)
        setupPhoneInput()
        gone(binding.emailOptionsContainer)
        gone(binding.codeContainer)
        gone(binding.passwordContainer)
        visible(binding.inputContainer)
        visible(binding.buttonCancel)
    }

    /**
     * Start step when SMS integration is on. The phone input appears with no choice step, and the
     * send button keeps its layout text.
     */
    private fun showSmsInput() {
        binding.textTitle.text = getString(R.string.enter_email)
        binding.textSubTitle.text = getString(R.string.send_sms_details)
        setupPhoneInput()
        gone(binding.emailOptionsContainer)
        gone(binding.codeContainer)
        gone(binding.passwordContainer)
        visible(binding.inputContainer)
        visible(binding.buttonCancel)
    }

    /**
     * Called once from onCreate, before any step is shown, so each click reads presenter and
     * isPhoneConfig at click time.
     */
    private fun setupListeners() {
        binding.buttonBackPress.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.buttonCancel.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.buttonUpdatePassword.setOnClickListener {
            showProgressDialog()
            presenter.updatePassword(binding.passwordEditText.text.toString())
        }

        binding.buttonEmailOption.setOnClickListener { showEmailInput() }

        binding.buttonPhoneOption.setOnClickListener { showPhoneInput() }

        // Shared by the phone and email paths. In phone mode the masked text goes through
        // DigitsUtils.digitsOnly first.
        binding.buttonSendCode.setOnClickListener {
            showProgressDialog()
            val input = if (isPhoneConfig) {
                DigitsUtils.digitsOnly(binding.inputEditText.text.toString())
            } else {
                binding.inputEditText.text.toString()
            }
            presenter.requestCode(input, isPhoneConfig)
        }

        // Keeps the send button disabled and grey while the input is empty, and enabled and styled
        // when it has any character. It runs on every change, including text set by the mask
        // watcher.
        binding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence.isNullOrEmpty()) {
                    binding.buttonSendCode.let {
                        it.isEnabled = false
                        it.setBackgroundResource(R.drawable.btn4_disabled)
                        it.setTextColor(
                            ContextCompat.getColor(
                                this@ForgotPasswordActivity,
                                R.color.btn4_disabled
                            )
                        )
                    }
                } else {
                    binding.buttonSendCode.let {
                        it.isEnabled = true
                        it.setBackgroundResource(R.drawable.btn4)
                        it.setTextColor(
                            ContextCompat.getColor(
                                this@ForgotPasswordActivity,
                                R.color.btn4_enabled
                            )
                        )
                    }
                }
            }

        })
        // Observed with this activity's lifecycle. A NewCode state starts validation on its own,
        // using the code and its time. TimeExpiration goes to onBack, which offers to request a
        // fresh code.
        binding.codeInputView.statusUpdates.observe(this) { state ->
            if (state is CodeState.NewCode) {
                showProgressDialog()
                lastUsedCode = state.code
                val input = if (isPhoneConfig) {
                    DigitsUtils.digitsOnly(binding.inputEditText.text.toString())
                } else {
                    binding.inputEditText.text.toString()
                }
                presenter.validateCode(input, state.code, state.time)
            } else if (state is CodeState.TimeExpiration) {
                onBack()
            }
        }
        // Manual path for the same validation, reading the code and currentTime from the view at
        // the moment of the click.
        binding.buttonValidateCode.setOnClickListener {
            showProgressDialog()
            lastUsedCode = binding.codeInputView.code
            val input = if (isPhoneConfig) {
                DigitsUtils.digitsOnly(binding.inputEditText.text.toString())
            } else {
                binding.inputEditText.text.toString()
            }
            presenter.validateCode(input, binding.codeInputView.code, binding.codeInputView.currentTime)
        }

        binding.buttonResendCode.setOnClickListener {
            showProgressDialog()
            val input = if (isPhoneConfig) {
                DigitsUtils.digitsOnly(binding.inputEditText.text.toString())
            } else {
                binding.inputEditText.text.toString()
            }
            presenter.requestCode(input, isPhoneConfig)
        }

        // Both error flags are cleared before the new attempt, so errors left by showTimer or
        // showErrorMessage don't stay on screen. The entered code is sent along with both password
        // fields.
        binding.buttonSavePassword.setOnClickListener {
            showProgressDialog()
            binding.passwordLayout.isErrorEnabled = false
            binding.inputLayout.isErrorEnabled = false
            val input = if (isPhoneConfig) {
                DigitsUtils.digitsOnly(binding.inputEditText.text.toString())
            } else {
                binding.inputEditText.text.toString()
            }
            presenter.setNewPassword(
                input,
                binding.codeInputView.code,
                binding.passwordEditText.text.toString(),
                binding.confirmPasswordEditText.text.toString()
            )
        }
    }

    /**
     * Switches to the new-password step. The code view is reset and its observer detached so later
     * code states no longer trigger validation. The back arrow is hidden and only cancel remains.
     */
    override fun showLoading() {
        dismissProgressDialog()
        binding.codeInputView.reset()
        binding.codeInputView.statusUpdates.removeObservers(this)
        binding.textTitle.setText(R.string.password_title2)
        binding.textSubTitle.setText(R.string.info11)
        gone(binding.emailOptionsContainer)
        gone(binding.inputContainer)
        gone(binding.codeContainer)
        visible(binding.passwordContainer)
        gone(binding.buttonBackPress)
        visible(binding.buttonCancel)
    }

    /**
     * Shows the message in a confirm dialog whose confirm action does nothing beyond closing it.
     */
    override fun showError(errorCode: Int) {
        runIfAlive {
            dismissProgressDialog()
            confirmDialog?.dismiss()
            confirmDialog = null
            confirmDialog = ConfirmDialogBuilder2(it, layoutInflater)
                .setup(
                    messageText = getString(errorCode),
                    onConfirmLambda = {}
                )
                .show()
        }
    }

    /**
     * The message is attached to the confirm-password field, not the code view, and that field
     * takes focus.
     */
    override fun showCodeError(errorCode: Int) {
        dismissProgressDialog()
        binding.confirmPasswordEditText.setError(getString(errorCode))
        binding.confirmPasswordEditText.requestFocus()
    }

    /**
     * Called by SmsRetrievedReceiver. An empty code is ignored, so the view keeps whatever the
     * user has typed.
     */
    override fun onCodeReceived(code: String) {
        runIfAlive {
            if (code.isNotEmpty()) {
                binding.codeInputView.code = code
            }
        }
    }

    /**
     * Confirm sends the entered password to updatePassword behind a new progress dialog. Cancel
     * leaves through the back dispatcher.
     */
    override fun showSuccess() {
        runIfAlive {
            dismissProgressDialog()
            confirmDialog?.dismiss()
            confirmDialog = null
            confirmDialog = ConfirmDialogBuilder2(it, layoutInflater)
                .setup(
                    messageText = getString(R.string.password_updated),
                    positiveTextId = R.string.okay,
                    onConfirmLambda = {
                        showProgressDialog()
                        presenter.updatePassword(binding.passwordEditText.text.toString())
                    },
                    onCancelLambda = {
                        onBackPressedDispatcher.onBackPressed()
                    }
                )
                .show()
        }
    }

    /**
     * Confirm calls presenter.login behind a new progress dialog.
     */
    override fun showResendCode() {
        runIfAlive {
            dismissProgressDialog()
            confirmDialog?.dismiss()
            confirmDialog = null
            confirmDialog = ConfirmDialogBuilder2(it, layoutInflater)
                .setup(
                    messageText = getString(R.string.code_resent),
                    positiveTextId = R.string.okay,
                    onConfirmLambda = {
                        showProgressDialog()
                        presenter.login()
                    }
                )
                .show()
        }
    }

    /**
     * Reached when the code view reports TimeExpiration. The code view is reset before the dialog
     * appears. Confirm requests a new code for the same input, processed by the same phone/email
     * rule, and cancel leaves the screen.
     */
    override fun onBack() {
        runIfAlive {
            dismissProgressDialog()
            confirmDialog?.dismiss()
            confirmDialog = null
            binding.codeInputView.reset()
            confirmDialog = ConfirmDialogBuilder2(it, layoutInflater)
                .setup(
                    titleId = R.string.attention,
                    messageText = getString(R.string.app_has_been_inactive_for_more_than_15_minutes),
                    positiveTextId = R.string.okay,
                    onConfirmLambda = {
                        showProgressDialog()
                        presenter.requestCode(
                            if (isPhoneConfig) {
                                DigitsUtils.digitsOnly(binding.inputEditText.text.toString())
                            } else {
                                binding.inputEditText.text.toString()
                            }, isPhoneConfig
                        )
                    },
                    onCancelLambda = {
                        onBackPressedDispatcher.onBackPressed()
                    }
                )
                .show()
        }
    }

    /**
     * CLEAR_TOP removes any activities above an existing MainActivity in the task. finish() then
     * ensures this screen is not kept behind it.
     */
    override fun hideLoading() {
        val intent = Intent(this, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
        startActivity(intent)
        finish()
    }

    /**
     * The binding must be inflated and set before setupListeners and the show methods touch views.
     * The presenter must exist before any listener can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)
        val hashKey = SignatureUtils.getSHA(this)
        // Only the first entry of the signature list is passed to the presenter.
        val appSignature = AccountListProvider(this).getAppSignatures()[0]
        val appConfig = AppConfigProvider.fromPreferences(preferences)
        presenter = ForgotPasswordPresenter(
            this,
            hashKey,
            appSignature,
            appConfig,
            preferences,
            AppRoomDatabase.getInstance(this)
        )
        setupListeners()
        if (preferences.localConfig.isEnableSmsIntegration) {
            // The client is created only on a fresh start. After recreation smsClient stays null,
            // so showEmail skips starting the retriever.
            if (savedInstanceState == null) smsClient = SmsRetriever.getClient(this)
            showSmsInput()
        } else {
            showInitialOptions()
        }
    }

    /**
     * The receiver was registered on the application context, so it is unregistered there.
     * Otherwise it would outlive this activity.
     */
    override fun onDestroy() {
        confirmDialog?.dismiss()
        progressDialog?.dismiss()
        smsReceiver?.also { this.applicationContext.unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * Runs after onCreate, which shows the initial screen, so this method decides which later
     * view comes back. isPhoneConfig is read first because the later steps depend on it.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.d(TAG, "onRestoreInstanceState:")
        isPhoneConfig = savedInstanceState.getBoolean(IS_PHONE_CONFIG_KEY, false)
        // The input step is rebuilt only when SMS integration is off, because onCreate has already
        // shown the SMS input otherwise.
        if (savedInstanceState.getBoolean(INPUT_VISIBLE_KEY, false) && !preferences.localConfig.isEnableSmsIntegration) {
            if (isPhoneConfig) showPhoneInput() else showEmailInput()
        }
        val containsPasswordKey = savedInstanceState.containsKey(PASSWORD_KEY)
        if (containsPasswordKey) {
            val isInPasswordView = savedInstanceState.getBoolean(PASSWORD_KEY, false)
            // showLoading rebuilds the password step, and the saved code goes back into the code
            // view because setNewPassword reads it from there.
            if (isInPasswordView) {
                showLoading()
                if (savedInstanceState.containsKey(LAST_USED_CODE_KEY)) {
                    binding.codeInputView.code = savedInstanceState.getString(LAST_USED_CODE_KEY, "")
                }
            }
        }
        if (savedInstanceState.containsKey(CURRENT_INPUT_KEY)) {
            savedInstanceState.getString(CURRENT_INPUT_KEY)?.let {
                currentInput = it
                // The early return keeps showEmail from replacing a restored password step with
                // the code step.
                if (binding.passwordContainer.visibility == View.VISIBLE) {
                    return
                }
                // Rebuilds the code step. This calls codeInputView.start() again and, when
                // smsClient exists, starts the SMS retriever.
                showEmail(it)
            }
        }
    }

    /**
     * Visibility of the containers records the step. For example, on the code step PASSWORD_KEY
     * and INPUT_VISIBLE_KEY are false and CURRENT_INPUT_KEY holds the accepted input, so restore
     * ends in showEmail.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(PASSWORD_KEY, binding.passwordContainer.visibility == View.VISIBLE)
        outState.putString(CURRENT_INPUT_KEY, currentInput)
        outState.putString(LAST_USED_CODE_KEY, lastUsedCode)
        outState.putBoolean(IS_PHONE_CONFIG_KEY, isPhoneConfig)
        outState.putBoolean(INPUT_VISIBLE_KEY, binding.inputContainer.visibility == View.VISIBLE)
        super.onSaveInstanceState(outState)
    }

    /**
     * Hides the header, the navigation and the whole form, leaving only successView on screen.
     */
    override fun showInvalidEmail() {
        dismissProgressDialog()
        gone(binding.buttonBackPress)
        gone(binding.primaryImage)
        gone(binding.textTitle)
        gone(binding.textSubTitle)
        gone(binding.buttonCancel)
        gone(binding.form)
        visible(binding.successView)
    }

    /**
     * The title and subtitle wording depends on SMS integration, with the accepted input formatted
     * into the title. Cancel is hidden on this step.
     */
    override fun showEmail(input: String) {
        currentInput = input
        if (preferences.localConfig.isEnableSmsIntegration) {
            binding.textTitle.text = getString(R.string.enter_email_code_sms, input)
            binding.textSubTitle.setText(R.string.info9)
        } else {
            binding.textTitle.text = getString(R.string.enter_email_code, input)
            binding.textSubTitle.setText(R.string.info8)
        }
        gone(binding.emailOptionsContainer)
        gone(binding.inputContainer)
        gone(binding.buttonCancel)
        visible(binding.codeContainer)
        binding.codeInputView.start()
        dismissProgressDialog()
        if (preferences.localConfig.isEnableSmsIntegration) {
            // The receiver is registered only after startSmsRetriever succeeds, and an existing
            // receiver object is reused. The sender must hold SmsRetriever.SEND_PERMISSION, and
            // RECEIVER_EXPORTED lets the broadcast arrive from outside the app.
            smsClient?.let { smsClient ->
                val task = smsClient.startSmsRetriever()
                task?.addOnSuccessListener {
                    Log.d(TAG, "addOnSuccessListener start Success!")
                    if (smsReceiver == null) {
                        smsReceiver = SmsRetrievedReceiver(this)
                    }
                    ContextCompat.registerReceiver(
                        this.applicationContext,
                        smsReceiver,
                        IntentFilter().apply {
                            addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
                        },
                        SmsRetriever.SEND_PERMISSION,
                        null,
                        ContextCompat.RECEIVER_EXPORTED
                    )
                }
                // A failure is only logged, so the user can still type the code by hand.
                task?.addOnFailureListener { e ->
                    Log.d(
                        TAG,
                        "SmsRetrievalResult start failed. " +
                                "error:${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Shows the error under the email/phone input and focuses it, leaving the current step in
     * place.
     */
    override fun showErrorMessage(errorCode: Int) {
        dismissProgressDialog()
        binding.inputLayout.setError(getString(errorCode))
        binding.inputEditText.requestFocus()
    }

    /**
     * The message appears under the new-password field, which takes focus.
     */
    override fun showTimer(errorCode: Int) {
        dismissProgressDialog()
        binding.passwordLayout.setError(getString(errorCode))
        binding.passwordEditText.requestFocus()
    }

    /**
     * Shows the password_cleared message in a confirm dialog with no confirm action, after closing
     * any progress or earlier dialog.
     */
    override fun clearFields() {
        runIfAlive {
            dismissProgressDialog()
            confirmDialog?.dismiss()
            confirmDialog = null

            confirmDialog = ConfirmDialogBuilder2(it, layoutInflater)
                .setup(
                    messageText = getString(R.string.password_cleared),
                    positiveTextId = 2132083641
                )
                .show()
        }
    }
}
