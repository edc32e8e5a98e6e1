/*
 * Drives the sign-in screen for a presenter-backed login flow. The screen has three states: a
 * start panel, a phone-or-CPF entry form, and a password step, and the back handler walks back
 * through them. User input flows from text watchers into refreshSubmitState, and button clicks
 * hand unmasked digits to SignInPresenter. The presenter calls back through the SignInView
 * overrides to show errors, dialogs, the password step or sign-up navigation, or to finish with
 * onLoginSuccess. Mode flags (usePhoneLogin, signUpPending, signUpRequested) and the current
 * countryConfig are shared between these callbacks and the click handlers, so the order in which
 * they are set matters.
 */
package com.galnodor.ui.account.signin

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.config.AppConfigProvider
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.databinding.LoginScreenBinding
import com.galnodor.models.Country
import com.galnodor.models.CountryConfig
import com.galnodor.ui.account.signin.countries.CountriesBottomSheet
import com.galnodor.ui.account.singup.SignUpFragment
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.passwordrecovery.ForgotPasswordActivity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.utils.DigitsUtils
import com.galnodor.utils.FieldValidator
import com.galnodor.utils.MaskTextWatcher
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.PhoneUtils
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.ValidationUtils
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.dialogs.MessageDialog
import com.galnodor.utils.gone
import com.galnodor.utils.hideKeyboard
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.toggleKeyboard
import com.galnodor.utils.visible
import com.parse.LogInCallback
import com.parse.facebook.ParseFacebookUtils

/**
 * Implements SignInView so the presenter can drive every visible change; the presenter is built in
 * onViewCreated and must exist before initViews runs.
 */
class SignInFragment : Fragment(), SignInView {

    companion object {
        const val TAG = "SignInFragment"
    }

    /**
     * Built in onViewCreated and used by refreshSubmitState to check the phone and CPF fields.
     */
    private lateinit var validation: FieldValidator
    /**
     * Assigned only when an activity is attached in onViewCreated; initViews and all click
     * handlers read it, so nothing may call them earlier.
     */
    private lateinit var presenter: SignInPresenter
    /**
     * Lazy so the application cast happens on first use, after the fragment is attached, rather
     * than at construction.
     */
    private val sessionManager by lazy {
        (activity?.application as MobAppsApplication).sessionManager
    }

    /**
     * Set in onCreateView; every helper dereferences it with !!, so they may only run while the
     * view exists.
     */
    private var binding: LoginScreenBinding? = null
    /**
     * Each dialog field is reused as a guard: a new dialog is built only when the stored one is
     * null or not showing, and onDestroy dismisses all three.
     */
    private var accountDialog: AlertDialog? = null
    private var errorDialog: AlertDialog? = null
    private var loadingDialog: AlertDialog? = null

    //PHONE VALUES
    private var countryConfig = CountryConfig()

    //LOGIN RELATED
    private val facebookPermissions = arrayListOf("public_profile")

    /**
     * Set by showNewAccountPrompt after the password step appears; while true, the forgot-password
     * button shows the not-signed-up dialog instead of opening password recovery. clearInputs
     * resets it.
     */
    private var signUpPending: Boolean = false
    /**
     * Set when the user accepts the not-registered dialog, so onSignUpNavigate navigates without
     * prefilled arguments.
     */
    private var signUpRequested: Boolean = false

    // true while the CPF field is used instead of the phone field
    private var usePhoneLogin: Boolean = false
    /**
     * Kept so setPhoneMask and setCpfMask can remove the previous mask watcher before adding a new
     * one; otherwise two masks would both rewrite the text.
     */
    private var phoneWatcher: MaskTextWatcher? = null
    private var cpfWatcher: MaskTextWatcher? = null

    /**
     * Inflates the binding and returns its root; nothing else is set up here.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "onCreateView:")

        binding = LoginScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated:")
        super.onViewCreated(view, savedInstanceState)
        // The validator needs a context, and the fragment is attached by now.
        validation = FieldValidator(context)
        // The presenter receives the view, the app signature hash, a config loader, the session
        // manager and the Room database; if the activity is null it stays uninitialised.
        activity?.let { currentActivity ->
            val app = currentActivity.application as MobAppsApplication
            presenter = SignInPresenter(
                this,
                SignatureUtils.getSHA(app),
                AppConfigProvider.provider.createLoader(app.sessionManager),
                app.sessionManager,
                AppRoomDatabase.getInstance(app)
            )
        }
        // Must follow presenter creation because initViews calls presenter.loadCountryCodes.
        initViews()
    }

    /**
     * Dismisses any open dialog so none outlives the fragment.
     */
    override fun onDestroy() {
        accountDialog?.dismiss()
        loadingDialog?.dismiss()
        errorDialog?.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        hideKeyboard()

        super.onPause()
    }

    /**
     * A cancelled result (for example, backing out of the Facebook screen) closes the loading
     * dialog. Every result is then forwarded to ParseFacebookUtils so the LogInCallback set in
     * showFacebookLogin can fire.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) {
            dismissLoadingDialog()
        }
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs once per view. It applies default masks, requests country codes, gates registration and
     * Facebook login on the local config, hooks the back button, and then attaches listeners.
     */
    private fun initViews() = binding!!.apply {
        Log.d(TAG, "initViews:")
        // Default masks are applied before listeners exist, so clearing the fields here does not
        // trigger presenter.clearUsername. The phone mask is replaced later when
        // onCountryConfigLoaded calls setCountryConfig.
        setPhoneMask("(##) #####-####")
        setCpfMask("###.###.###-##")
        // The answer arrives through onCountryConfigLoaded.
        presenter.loadCountryCodes()

        // The create-account button is only made visible here; it is never hidden by this code.
        if (!sessionManager.localConfig.hideAppRegistration) {
            visible(binding!!.buttonCreateAccount)
        }

        // Facebook login is offered only when both the API key and the client token are non-blank.
        if (sessionManager.localConfig.facebookApiKey.isNotBlank() &&
            sessionManager.localConfig.facebookClientToken.isNotBlank()
        ) {
            showFacebookLogin()
        }

        // Bound to viewLifecycleOwner so the callback is removed with the view; it routes system
        // back through the same state machine as the on-screen back button.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            })

        // Runs last so that the initial refreshSubmitState inside it sees the masks already in
        // place.
        setupListeners()
    }

    /**
     * Decides whether the submit button is enabled based on the visible step. The password step
     * takes precedence and needs only non-blank text. In CPF mode the unmasked CPF must be
     * non-blank, pass the field validator and pass isCpfValid. In phone mode the unmasked phone
     * must be non-blank, pass the validator and pass isPasswordValid. A blank value short-circuits
     * to false without running any validator.
     */
    private fun refreshSubmitState() = context?.runIfAlive { ctx ->
        val isEnabled = if (binding!!.txtPasswordLayout.isVisible) {
            binding!!.txtPasswordInput.text.toString().isNotBlank()
        } else if (usePhoneLogin) {
            val cpf = DigitsUtils.unmask(binding!!.txtCpfInput.text.toString())
            if (cpf.isBlank()) {
                false
            } else {
                validation.validate(binding!!.txtCpfInput) && isCpfValid()
            }
        } else {
            val phone = DigitsUtils.unmask(binding!!.txtPhoneInput.text.toString())
            if (phone.isBlank()) {
                false
            } else {
                validation.validate(binding!!.txtPhoneInput) && isPasswordValid()
            }
        }
        setSubmitEnabled(ctx, isEnabled)
    }

    /**
     * Sets both the enabled flag and the visual style, so a disabled button also looks disabled.
     */
    private fun setSubmitEnabled(
            ctx: Context,
            isEnabled: Boolean) = binding!!.apply {
        if (isEnabled) {
            buttonSignIn.isEnabled = true
            buttonSignIn.setBackgroundResource(R.drawable.bg_button_main)
            buttonSignIn.setTextColor(ContextCompat.getColor(ctx, R.color.white))
        } else {
            buttonSignIn.isEnabled = false
            buttonSignIn.setBackgroundResource(R.drawable.bg_button_main_disabled)
            buttonSignIn.setTextColor(ContextCompat.getColor(ctx, R.color.text_secondary))
        }
    }

    /**
     * Wires every control. All three text watchers call refreshSubmitState on each change, so the
     * submit button always follows the current input.
     */
    private fun setupListeners() = binding!!.apply {
        // Sets the initial button state before any typing happens.
        refreshSubmitState()

        txtPhoneInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any edit to the phone number makes the presenter forget the username it already
            // resolved, so a changed number is looked up again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.clearUsername()
                refreshSubmitState()
            }
        })
        // Focusing the password field calls toggleKeyboard instead of forcing the keyboard open.
        txtPasswordInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showKeyboard()
            }
        }

        // Goes through requestSignUp, which opens password recovery unless signUpPending is set.
        buttonForgetPassword.setOnClickListener {
            requestSignUp()
        }

        // Clicks on the create-account and login buttons are ignored unless the start panel is
        // visible; both lead to the same form with different titles.
        buttonCreateAccount.setOnClickListener {
            if (startContainer.isVisible) {
                showLoginForm(isSignUpMode = true)
            }
        }

        buttonLogin.setOnClickListener {
            if (startContainer.isVisible) {
                showLoginForm(isSignUpMode = false)
            }
        }

        // Clears old field errors, shows progress and hides the keyboard before calling the
        // presenter. On the password step it sends the raw password; otherwise it sends the
        // unmasked digits tagged with their input type.
        buttonSignIn.setOnClickListener {
            clearErrors()
            showLoadingDialog()
            hideKeyboard()
            // Branch order matches refreshSubmitState, so the button submits the same field that
            // enabled it.
            if (txtPasswordLayout.isVisible) {
                presenter.loginWithPassword(txtPasswordInput.text.toString())
            } else if (usePhoneLogin) {
                val cpfDigits = DigitsUtils.unmask(txtCpfInput.text.toString())
                presenter.loginWithInput(cpfDigits, SignInPresenter.INPUT_TYPE_CPF, cpf = cpfDigits)
            } else {
                val phoneDigits = DigitsUtils.unmask(txtPhoneInput.text.toString())
                presenter.loginWithInput(phoneDigits, SignInPresenter.INPUT_TYPE_CELULAR, phone = phoneDigits)
            }
        }

        // The presenter decides what help to show; showPhoneError is one SignInView callback that
        // opens WhatsApp.
        buttonGetHelp.setOnClickListener {
            presenter.showUserEmail()
        }
        buttonBackPress.setOnClickListener {
            handleBackPress()
        }
        // Switches between the phone field and the CPF field.
        buttonCpfLogin.setOnClickListener {
            togglePhoneMode()
        }

        // Like the phone watcher, any edit to the CPF resets the presenter's resolved username.
        txtCpfInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.clearUsername()
                refreshSubmitState()
            }
        })

        // Password edits only recheck the button; they keep the resolved username.
        txtPasswordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSubmitState()
            }
        })
    }

    /**
     * Builds a new loading dialog only when none is showing, so repeated taps do not stack
     * dialogs.
     */
    private fun showLoadingDialog() = context?.runIfAlive { ctx ->
        if (loadingDialog?.isShowing != true) {
            loadingDialog = MessageDialog(ctx, layoutInflater)
                .setup(title = R.string.confirm_logon)
                .create()
        }
    }

    /**
     * Called from nearly every presenter callback so that progress ends whatever the outcome.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun hideKeyboard() {
        activity?.hideKeyboard()
    }

    private fun showKeyboard() {
        activity?.toggleKeyboard()
    }

    /**
     * Attaches the Facebook handler and then reveals the divider, the caption and the button. The
     * result returns through onActivityResult and reaches presenter.onFacebookLogin.
     */
    private fun showFacebookLogin() = binding!!.apply {
        buttonFacebook.setOnClickListener {
            showLoadingDialog()

            // Requests only the permissions in facebookPermissions; both the user and the error go
            // to the presenter, which decides the outcome.
            ParseFacebookUtils.logInWithReadPermissionsInBackground(
                this@SignInFragment,
                facebookPermissions,
                LogInCallback { user, err ->
                    presenter.onFacebookLogin(user, err)
                }
            )
        }
        visible(line)
        visible(textOtherSocialMedias)
        visible(buttonFacebook)
    }

    /**
     * While signUpPending is true, this shows the not-signed-up dialog, whose OK button calls this
     * method again. Otherwise it opens password recovery.
     */
    private fun requestSignUp() {
        context?.runIfAlive { ctx ->
            if (signUpPending) {
                // Shares errorDialog with the other error prompts, so only one of them is built
                // while another is showing.
                if (errorDialog == null || errorDialog?.isShowing == false) {
                    errorDialog = ConfirmDialogBuilder2(ctx, layoutInflater)
                        .setup(
                            title = R.string.not_signed_up_title,
                            message = getString(R.string.not_signed_up_message),
                            positiveBtn = R.string.dialog_ok,
                            positiveClick = {
                                requestSignUp()
                            }
                        )
                        .create()
                }
            } else {
                openForgotPassword()
            }
        }
    }

    /**
     * Steps back one screen state. From the start panel it refreshes the user and finishes the
     * activity. From the password step it returns to the phone or CPF form. From that form it
     * returns to the start panel.
     */
    private fun handleBackPress() {
        Log.d(TAG, "onBackPress:")
        if (binding!!.startContainer.isVisible) {
            presenter.refreshUser()
            activity?.finish()
        } else if (binding!!.txtPasswordLayout.isVisible) {
            showLoginForm(isSignUpMode = false)
        } else {
            showStartScreen()
        }
    }

    /**
     * Launches the password recovery activity on top of this one; the sign-in screen stays on the
     * stack.
     */
    private fun openForgotPassword() = context?.runIfAlive { ctx ->
        startActivity(ForgotPasswordActivity.newIntent(ctx))
    }

    /**
     * Checks the phone field rather than a password. It joins the country prefix and the masked
     * input, for example "+55 (11) 98765-4321", and passes them with the ISO2 code to
     * ValidationUtils. It returns true at once when the country disables validation.
     */
    private fun isPasswordValid(): Boolean {
        if (countryConfig.isValidatorDisabled) {
            return true
        }
        return ValidationUtils.isValidPhone(
            "${countryConfig.firstPhoneToken} ${binding!!.txtPhoneInput.text}",
            countryConfig.iso2CountryCode
        )
    }

    /**
     * Public entry for a country picked elsewhere; it uses only the country's config.
     */
    fun setCountry(country: Country) {
        setCountryConfig(country.config)
    }

    /**
     * Applies a country config. It stores it locally and in the session, shows the flag and the
     * prefix, and swaps the phone mask, which clears the phone field. It shows the CPF button only
     * when the prefix is "+55", and it reveals the phone-code card.
     */
    private fun setCountryConfig(country: CountryConfig) = binding!!.apply {
        Log.d(TAG, "setCountryConfig:")
        countryConfig = country
        countrySelected.text = countryConfig.countryFlagEmoji
        txtPhoneLayout.prefixText = countryConfig.firstPhoneToken

        // Writing to the session manager lets other screens read the same country choice.
        sessionManager.countryConfig = countryConfig

        // Replacing the mask clears the phone field; if the field had text, that fires the
        // watcher, which calls presenter.clearUsername.
        setPhoneMask(countryConfig.phoneMask)
        if (countryConfig.firstPhoneToken == "+55") {
            visible(buttonCpfLogin)
        } else {
            gone(buttonCpfLogin)
        }

        visible(cardPhoneCode)
    }

    /**
     * Validates the CPF text as typed, mask characters included, through ValidationUtils.
     */
    private fun isCpfValid(): Boolean {
        return ValidationUtils.isValidCpf(binding!!.txtCpfInput.text.toString())
    }

    /**
     * Installs a single CPF mask watcher. It clears the text first, removes the previous watcher,
     * caps the length at the mask length (14 characters for "###.###.###-##") and turns the mask
     * into a hint by replacing each # with 0.
     */
    private fun setCpfMask(mask: String) = binding!!.apply {
        txtCpfInput.text?.clear()
        cpfWatcher?.let { txtCpfInput.removeTextChangedListener(it) }
        val watcher = MaskTextWatcher(listOf(mask))
        cpfWatcher = watcher
        txtCpfInput.addTextChangedListener(watcher)
        txtCpfInput.text?.filters = arrayOf(InputFilter.LengthFilter(mask.length))
        txtCpfInput.hint = mask.replace("#", "0")
    }

    /**
     * Same procedure as setCpfMask for the phone field. With the default mask "(##) #####-####",
     * input is capped at 15 characters and the hint reads "(00) 00000-0000".
     */
    private fun setPhoneMask(mask: String) = binding!!.apply {
        txtPhoneInput.text?.clear()
        phoneWatcher?.let { txtPhoneInput.removeTextChangedListener(it) }
        val watcher = MaskTextWatcher(listOf(mask))
        phoneWatcher = watcher
        txtPhoneInput.addTextChangedListener(watcher)
        txtPhoneInput.text?.filters = arrayOf(InputFilter.LengthFilter(mask.length))
        txtPhoneInput.hint = mask.replace("#", "0")
    }

    /**
     * Reapplying the current config restores the prefix and the mask, and also clears any typed
     * phone number.
     */
    override fun reapplyCountryConfig() {
        setCountryConfig(countryConfig)
    }

    /**
     * The message fills in the app alias; OK goes through requestSignUp, so the outcome depends on
     * signUpPending.
     */
    override fun showInvalidAccountDialog() {
        context?.runIfAlive { ctx ->
            if (errorDialog == null || errorDialog?.isShowing == false) {
                errorDialog = ConfirmDialogBuilder2(ctx, layoutInflater)
                    .setup(
                        title = R.string.not_signed_up_title,
                        message = getString(R.string.invalid_account_message, getString(R.string.app_alias)),
                        positiveBtn = R.string.dialog_ok,
                        positiveClick = { requestSignUp() }
                    )
                    .create()
            }
        }
    }

    /**
     * Shows the message on the phone field's layout, not on the password layout.
     */
    override fun showPasswordError(message: Int) {
        dismissLoadingDialog()
        binding!!.txtPhoneLayout.error = getString(message)
    }

    /**
     * Offers sign-up. Accepting sets signUpRequested and navigates without arguments; declining
     * asks the presenter to refresh the user.
     */
    override fun showNotRegistered() {
        context?.runIfAlive { ctx ->
            dismissLoadingDialog()

            if (accountDialog == null || accountDialog?.isShowing == false) {
                accountDialog = ConfirmDialogBuilder2(ctx, layoutInflater)
                    .setup(
                        title = R.string.not_registered_title,
                        message = getString(R.string.not_registered_message),
                        positiveBtn = R.string.dialog_ok,
                        positiveClick = {
                            signUpRequested = true
                            onSignUpNavigate(null, null)
                        },
                        negativeClick = { presenter.refreshUser() }
                    )
                    .create()
            }
        }
    }

    /**
     * The isAdded check skips the toast when the fragment is detached, but the loading dialog is
     * still dismissed.
     */
    override fun showToast(message: Int) {
        dismissLoadingDialog()
        if (isAdded) {
            context?.apply {
                Toast
                    .makeText(this, getString(message), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Prepares the session, then picks the next screen by session flags: a pending meeting request
     * comes first, then an in-progress race request, then the main screen.
     */
    override fun onLoginSuccess() {
        val app = activity?.application as MobAppsApplication
        app.prepareSession()
        val intent = when {
            app.sessionManager.isMeetingRequest -> {
                Intent(context, TrafficCorrida::class.java).apply {
                    putExtra(ParseClassNames.EXTRA_TRAFFIC, true)
                }
            }

            app.sessionManager.isRequestingRace -> {
                Intent(context, ConfirmActivity::class.java).apply {
                    putExtra(ParseClassNames.EXTRA_CONFIRM, true)
                }
            }

            else -> {
                Intent(context, MainActivity::class.java)
            }
        }
        // The intent is started from the application context, which needs NEW_TASK; CLEAR_TOP
        // removes any existing copy of the target from the stack. The sign-in activity then
        // finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent)
        activity?.finish()
    }

    /**
     * Navigates to sign-up only while the controller is still on signInFragment, so a repeated
     * callback cannot fire the action again from another destination.
     */
    override fun onSignUpNavigate(
        firstName: String?,
        lastName: String?
    ) {
        dismissLoadingDialog()

        view?.apply {
            val controller = findNavController()
            val currentDestination = controller.currentDestination
            if (currentDestination?.id == R.id.signInFragment) {
                // Without a user request, sign-up is prefilled with the phone text as shown in the
                // field (mask included) and the given names. After the not-registered dialog it
                // opens with no arguments.
                if (!signUpRequested) {
                    view?.findNavController()?.navigate(
                        R.id.action_signInFragment_to_signUpFragment,
                        SignUpFragment.FACTORY.newArgs(binding!!.txtPhoneInput.text.toString(), firstName, lastName)
                    )
                } else {
                    view?.findNavController()?.navigate(
                        R.id.action_signInFragment_to_signUpFragment
                    )
                }
            }
        }
        // Runs whether or not navigation happened, and it also resets usePhoneLogin and
        // signUpPending.
        clearInputs()
    }

    /**
     * The country picker is enabled only after the locale config has loaded, and that config is
     * applied immediately.
     */
    override fun onCountryConfigLoaded(countryLocaleConfig: CountryConfig) {
        binding!!.phoneCodeContainer.setOnClickListener {
            activity?.let {
                CountriesBottomSheet()
                    .show(
                        it.supportFragmentManager,
                        "CountriesBottomSheet"
                    )
            }
        }
        setCountryConfig(countryLocaleConfig)
    }

    /**
     * Resets the header to the start texts and shows the start panel. The help button is always
     * hidden here.
     */
    private fun showStartScreen() = binding!!.apply {
        textTitle.setText(R.string.login_title)
        textSubTitle.setText(R.string.login_alias)
        gone(buttonBackPress)
        gone(loginContainer)
        visible(startContainer)
        hideHelpButton()
    }

    /**
     * Shows the entry form with the password step hidden. The mode changes only the title and the
     * button label; usePhoneLogin decides whether the CPF field or the phone field is shown and
     * focused.
     */
    private fun showLoginForm(isSignUpMode: Boolean) = binding!!.apply {
        visible(buttonBackPress)
        gone(startContainer)
        visible(loginContainer)
        gone(txtPasswordLayout)
        gone(buttonForgetPassword)
        if (isSignUpMode) {
            textTitle.setText(R.string.sign_in_title)
            buttonSignIn.setText(R.string.action_create_account)
        } else {
            textTitle.setText(R.string.header_title)
            buttonSignIn.setText(R.string.action_get_in)
        }
        if (usePhoneLogin) {
            textSubTitle.setText(R.string.hint_cpf_body)
            visible(txtCpfLayout)
            gone(phoneContainer)
            txtCpfInput.requestFocus()
        } else {
            textSubTitle.setText(R.string.hint_phone_body)
            gone(txtCpfLayout)
            visible(phoneContainer)
            txtPhoneInput.requestFocus()
        }
        // Help visibility and button state are recomputed because the visible field has changed.
        updateHelpVisibility()
        refreshSubmitState()
    }

    /**
     * Resets the mode flags along with all three fields; clearing the fields fires the watchers.
     */
    private fun clearInputs() = binding!!.apply {
        usePhoneLogin = false
        signUpPending = false
        txtPhoneInput.text?.clear()
        txtCpfInput.text?.clear()
        txtPasswordInput.text?.clear()
    }

    /**
     * Moves to the password step. It hides both identity fields and the CPF toggle, shows the
     * password and forgot-password controls, and clears signUpPending.
     */
    override fun showEmailLogin() {
        binding!!.apply {
            signUpPending = false
            textTitle.setText(R.string.header_title)
            textSubTitle.setText(R.string.login_account_alias)
            buttonSignIn.setText(R.string.action_get_in)
            gone(phoneContainer)
            gone(txtCpfLayout)
            visible(txtPasswordLayout)
            gone(buttonCpfLogin)
            visible(buttonForgetPassword)
            txtPasswordInput.requestFocus()
            dismissLoadingDialog()
            refreshSubmitState()
        }
    }

    /**
     * Shows the password step first, then sets signUpPending. The order matters because
     * showEmailLogin clears the flag.
     */
    override fun showNewAccountPrompt() {
        showEmailLogin()
        signUpPending = true

        dismissLoadingDialog()

        context?.runIfAlive { ctx ->
            if (errorDialog == null || errorDialog?.isShowing == false) {
                errorDialog = ConfirmDialogBuilder2(ctx, layoutInflater)
                    .setup(
                        title = R.string.not_signed_up_title,
                        message = getString(R.string.not_signed_up_message_short),
                        positiveBtn = R.string.dialog_ok,
                        positiveClick = {}
                    )
                    .create()
            }
        }
    }

    /**
     * Each field error stays until clearErrors runs on the next submit.
     */
    override fun showPasswordFieldError(message: Int) {
        dismissLoadingDialog()
        binding!!.txtPasswordLayout.error = getString(message)
    }

    override fun showCpfError(message: Int) {
        dismissLoadingDialog()
        binding!!.txtCpfLayout.error = getString(message)
    }

    /**
     * Uses the presenter-supplied number to open a WhatsApp chat with a prefilled help text; the
     * context is cast to Activity.
     */
    override fun showPhoneError(phoneNumber: String) {
        context?.runIfAlive { ctx ->
            PhoneUtils.openWhatsApp(ctx as Activity, phoneNumber, getString(R.string.help_registption))
        }
    }

    /**
     * Closes progress and shows a connection error through the shared errorDialog; OK does nothing
     * beyond closing it.
     */
    override fun showConnectionError() {
        dismissLoadingDialog()
        context?.runIfAlive { ctx ->
            if (errorDialog == null || errorDialog?.isShowing == false) {
                errorDialog = ConfirmDialogBuilder2(ctx, layoutInflater)
                    .setup(
                        title = R.string.error_connection,
                        message = getString(R.string.error_connection_message),
                        positiveBtn = R.string.dialog_ok,
                        positiveClick = {}
                    )
                    .create()
            }
        }
    }

    /**
     * Help is shown only when the local config has a non-blank contact phone that is flagged as
     * WhatsApp.
     */
    private fun updateHelpVisibility() {
        val config = sessionManager.localConfig
        val helpAllowed = config.contactPhone.isNotBlank() && config.contactPhoneIsWhatsapp
        if (helpAllowed) {
            showHelpButton()
        } else {
            hideHelpButton()
        }
    }

    /**
     * Disabling errors removes messages left by the show*Error callbacks before a new attempt.
     */
    private fun clearErrors() = binding!!.apply {
        txtPhoneLayout.isErrorEnabled = false
        txtPasswordLayout.isErrorEnabled = false
        txtCpfLayout.isErrorEnabled = false
    }

    private fun showHelpButton() {
        visible(binding!!.buttonGetHelp)
    }

    private fun hideHelpButton() {
        gone(binding!!.buttonGetHelp)
    }

    /**
     * Flips the mode and rebuilds the form in login mode. The toggle button is then labelled with
     * the mode the user can switch to.
     */
    private fun togglePhoneMode() = binding!!.apply {
        usePhoneLogin = !usePhoneLogin
        showLoginForm(false)
        if (usePhoneLogin) {
            buttonCpfLogin.text = getString(R.string.login_phone)
        } else {
            buttonCpfLogin.text = getString(R.string.login_cpf)
        }
    }

}
