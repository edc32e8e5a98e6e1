package com.galnodor.ui.passwordrecovery

import android.util.Log
import com.galnodor.R
import com.galnodor.core.LogManager
import com.galnodor.core.ParseClient
import com.galnodor.core.config.ConfigLoader
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.UserProfile
import com.galnodor.ui.account.signin.SignInPresenter
import com.galnodor.utils.FavoriteUtils
import com.galnodor.utils.ValidationUtils
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import com.parse.ParseException
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Presenter for the password recovery flow.
 *
 * Handles three steps:
 * 1. Request a reset code (via SMS or email based on local config)
 * 2. Validate the entered code
 * 3. Set a new password after successful code validation
 *
 * @param configApp ConfigLoader for fetching app configuration.
 * @param sessionManager Session data and local configuration.
 * @param database Local database used when syncing data after login.
 */
class ForgotPasswordPresenter(
    internal val view: PasswordRecoveryView,
    private val hashKey: String,
    private val appSignature: String,
    private val configApp: ConfigLoader,
    private val sessionManager: AppPreferences,
    private val database: AppRoomDatabase
) : BasePresenter() {
    /**
     * Each busy flag is set before a step is dispatched and cleared as soon as the dispatching
     * call returns. It does not wait for the launched coroutine, so it only blocks calls made
     * while that synchronous part runs.
     */
    private var codeValidationBusy = false
    private var requestCodeBusy = false
    private var passwordSetBusy = false
    /**
     * Holds the value returned by the resetPasswordBySms cloud function. updatePassword passes it
     * to ParseClient.logIn as the login name; null or empty means updatePassword does nothing.
     */
    internal var smsResetResult: String? = null

    /**
     * Holds the "user" value returned by resetPassword. It is null until an email code has been
     * requested, and an empty string when the response has no "user" key.
     */
    private var emailResetUser: String? = null

    private fun sendEmailResetCode(input: String, isPhone: Boolean) {
        // The email format is only checked when the input is not a phone number; phone input goes
        // straight to the lookup.
        if (!isPhone && (input.isEmpty() || !ValidationUtils.isValidEmail(input))) {
            view.showErrorMessage(R.string.invalid_email)
            return
        }
        launch {
            try {
                // The account is looked up before any code is sent, so an unknown account gets its
                // own message. A null user is turned into code 141, so it takes the same path as a
                // not-found error from Parse.
                val user = SignInPresenter.callLoginFunction(
                    input, if (isPhone) "celular" else "email"
                )
                if (user == null) throw ParseException(
                    141, "User not found"
                )
            } catch (e: ParseException) {
                // A ParseException with any other code falls through, and the reset request is
                // still attempted.
                if (e.code == 141) {
                    runOnMain { view.showError(R.string.error_user_not_exist) }
                    return@launch
                }
            }
            try {
                val result =
                    ParseCloud.callFunction<HashMap<String, Any?>>(
                        "resetPassword",
                        mapOf<String, String?>(
                            "input" to input,
                            "appPackage" to "com.example.passengerapp"
                        )
                    )
                LogManager.logEvent("email_code_sent")
                // The value is converted with toString, so any non-string "user" value is kept as
                // its text form.
                emailResetUser = if (result.containsKey("user")) result["user"].toString() else ""
                runOnMain {
                    view.showEmail(
                        if (result.containsKey("hintEmail")) result["hintEmail"].toString() else input
                    )
                }
            } catch (e: Exception) {
                Log.d(TAG, "error:" + e.message)
                LogManager.logEvent("email_request_failed")
                runOnMain { view.showError(R.string.error_request_reset_code) }
            }
        }
    }

    private fun sendSmsResetCode(input: String) {
        launch {
            try {
                val user =
                    SignInPresenter.callLoginFunction(input, "celular")
                if (user == null) throw ParseException(
                    141, "User not found"
                )
            } catch (e: ParseException) {
                if (e.code == 141) {
                    runOnMain { view.showError(R.string.error_no_account_registered) }
                    return@launch
                }
            }
            try {
                // The country code comes from the stored country config, not from the number
                // itself.
                UserProfile.sendSmsVerificationCode(
                    phoneNumber = input,
                    action = "forgotPassword",
                    hash = appSignature,
                    locale = sessionManager.getCountryConfig().countryCode
                )
                LogManager.logEvent("sms_confirmed")
                // showEmail is reused to display the phone number the code was sent to.
                runOnMain { view.showEmail(input) }
            } catch (e: Exception) {
                Log.d(TAG, "error:" + e.message)
                LogManager.logEvent("sms_request_failed")
                runOnMain { view.showError(R.string.error_request_sms_code) }
            }
        }
    }

    /**
     * Resets the user's password using a code received via SMS.
     *
     * @param user The phone number of the account.
     * @param code The SMS verification code.
     * @param password The new password.
     */
    private fun resetPasswordBySms(user: String, code: String, password: String) {
        launch {
            try {
                smsResetResult = ParseCloud.callFunction<String>(
                    "resetPasswordBySms",
                    mapOf<String, String>(
                        "user" to user,
                        "password" to password,
                        "code" to code
                    )
                )
                // A null or blank result counts as no reset. In that case, and after any
                // exception, execution reaches clearFields.
                if (!smsResetResult.isNullOrBlank()) {
                    LogManager.logEvent("password_recovery_successful")
                    runOnMain { view.showInvalidEmail() }
                    return@launch
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            runOnMain { view.clearFields() }
        }
    }

    /**
     * Resets the user's password using a code received by email.
     *
     * @param user The user returned by the resetPassword cloud function.
     * @param code The reset code.
     * @param password The new password.
     */
    private fun resetPasswordByEmail(user: String?, code: String, password: String) {
        // Uses emailResetUser, the value from the resetPassword response, not the typed input.
        launch(block = ResetPasswordCoroutine2(user.orEmpty(), password, code, this@ForgotPasswordPresenter))
    }

    /**
     * Validates an email verification code in [ConfirmEmailCodeCoroutine].
     *
     * @param user The user returned by the resetPassword cloud function.
     * @param code The verification code to validate.
     */
    private fun validateEmailCode(user: String?, code: String) {
        launch(block = ConfirmEmailCodeCoroutine(user.orEmpty(), code, this@ForgotPasswordPresenter))
    }

    private fun validateSmsCode(input: String, code: String) {
        launch(block = ConfirmSmsCodeCoroutine(input, code, this@ForgotPasswordPresenter))
    }

    /**
     * Sets a new password after the reset code has been validated.
     *
     * Delegates to [resetPasswordBySms] or [resetPasswordByEmail].
     *
     * @param input The user's identifier (email or phone).
     * @param code The verified reset code.
     * @param password1 The new password.
     * @param password2 The confirmation of the new password.
     */
    fun setNewPassword(input: String, code: String, password1: String, password2: String) {
        Log.d(TAG, "setNewPassword:")
        if (passwordSetBusy) return

        passwordSetBusy = true
        if (!ValidationUtils.passwordsMatch(password1, password2)) {
            // Length is checked before equality, so a short password reports the length error even
            // if both fields differ.
            if (password1.isBlank() || password1.length < 6) view.showCodeError(R.string.error_password_too_short)
            else if (password1 != password2 || password2.isBlank()) view.showTimer(
                R.string.error_passwords_noSame
            )

            passwordSetBusy = false
            return
        }

        // The strength check only runs once both fields match.
        if (!ValidationUtils.isStrongPassword(password1)) {
            view.showTimer(R.string.error_strong_password)
            passwordSetBusy = false
            return
        }

        // This uses the same isSmsRecovery flag as requestCode and validateCode. The request,
        // validation and reset steps therefore all follow the same channel as long as the config
        // does not change between them.
        if (sessionManager.getLocalConfig().isEnableSmsIntegration) resetPasswordBySms(input, code, password1)
        else resetPasswordByEmail(emailResetUser, code, password1)

        passwordSetBusy = false
    }

    /**
     * Validates the user's entered password reset code.
     *
     * Checks if the code has expired (180 seconds) before proceeding.
     *
     * @param input The email or phone number.
     * @param code The reset code entered by the user.
     * @param calendar The time used to calculate expiration.
     */
    fun validateCode(input: String, code: String, calendar: Calendar?) {
        Log.d(TAG, "codeValidation:")
        if (codeValidationBusy) return

        codeValidationBusy = true
        // The result is in seconds and must stay below 180 for validation to continue. A null
        // calendar yields exactly 180, which counts as expired and returns via onBack.
        val waitingTime: Long =
            if (calendar != null) (Calendar.getInstance().timeInMillis - calendar.getTimeInMillis()) / 1000
            else 180
        if (waitingTime >= 180) {
            codeValidationBusy = false
            view.onBack()
            return
        }

        // The email path validates against emailResetUser rather than input, so requestCode must
        // have succeeded first.
        if (sessionManager.getLocalConfig().isEnableSmsIntegration) validateSmsCode(input, code)
        else validateEmailCode(emailResetUser, code)

        codeValidationBusy = false
    }

    /**
     * Loads the app configuration after the password was recovered.
     *
     * On success, reports the login and shows the Vehicles screen;
     * otherwise calls [PasswordRecoveryView.showResendCode].
     */
    fun login() {
        launch {
            try {
                // Loads the config for the stored city using the hash key given to this presenter.
                val result = configApp.loadConfig(hashKey, sessionManager.getCityId())
                // A failed Result is turned into an exception, so failure and thrown errors both
                // end at showResendCode.
                if (result.isFailure) throw Exception("config load fail")

                LogManager.logEvent("login_successful")
                runOnMain { view.hideLoading() }
                return@launch
            } catch (e: Exception) {
            }
            runOnMain { view.showResendCode() }
        }
    }

    /**
     * Logs in and syncs cloud data using the password reset by SMS.
     *
     * Authenticates the user with Parse with the [smsResetResult] from [resetPasswordBySms].
     * On success, syncs favorites from the server and calls [login].
     *
     * @param password The new password after reset.
     */
    fun updatePassword(password: String) {
        launch {
            // This returns silently, with no view update, when no SMS reset result is stored or
            // the password is blank.
            if (smsResetResult.isNullOrEmpty() || password.isBlank()) return@launch

            // The SMS reset result serves as the user name for the login.
            val user = ParseClient.logIn(smsResetResult!!, password, sessionManager)
            if (user.isFailure) {
                runOnMain { view.showSuccess() }
                return@launch
            }

            // The synced objectId is read from the client that has just logged in, after logIn
            // reported success.
            FavoriteUtils.syncFromServer(ParseClient.client!!.objectId, database, sessionManager)
            login()
        }
    }

    /**
     * Requests a password reset code for the user.
     *
     * Delegates to the SMS-based flow when local config has isSmsRecovery enabled,
     * or to the email-based flow otherwise.
     *
     * @param input A phone number (for SMS) or email address (for email recovery).
     * @param isPhone If true, treat [input] as a phone number; if false, treat as an email.
     */
    fun requestCode(input: String, isPhone: Boolean) {
        if (requestCodeBusy) return
        requestCodeBusy = true

        // The request channel comes from local config; the isPhone flag only affects the email
        // path.
        if (sessionManager.getLocalConfig().isEnableSmsIntegration) sendSmsResetCode(input)
        else sendEmailResetCode(input, isPhone)

        requestCodeBusy = false
    }

    companion object {
        const val TAG = "ForgotPasswordPresenter"
    }
}
