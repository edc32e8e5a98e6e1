/*
 * Drives the SMS verification screen. It picks a contact channel from the local config, requests a
 * verification code for a phone number and checks the code the user types. Results reach SmsView
 * through runOnMain from inside launch blocks. The companion's string constants are passed to
 * showCodeFieldError so the view can tell the outcomes apart. confirmCode only accepts a code if
 * fewer than three minutes have passed since the start time the caller supplies.
 */
package com.galnodor.ui.account.sms

import android.util.Log
import com.galnodor.R
import com.galnodor.core.LogManager
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.SessionManager
import com.galnodor.models.UserProfile
import com.galnodor.ui.account.signin.SignInPresenter
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import kotlinx.coroutines.launch
import java.util.Calendar

class SmsPresenter(
    private val view: SmsView,
    private val sessionManager: SessionManager
) : BasePresenter() {

    companion object {
        const val TAG = "SmsPresenter"
        const val RESULT_SUCCESS = "RESULT_SUCCESS"
        const val PHONE_INVALID = "PHONE_INVALID"
        const val CODE_INVALID = "CODE_INVALID"

        //Request types
        const val REGISTER_TYPE = "register"
        const val PROFILE_TYPE = "profile"
    }
    
    /**
     * Set while a code check is running so that repeated taps are ignored; every path through
     * confirmCode clears it again.
     */
    private var validating = false
    
    fun checkSession() {
        sessionManager.getLocalConfig().let { localConfig ->
            if (localConfig.contactPhoneIsWhatsapp)
                view.showPhone(localConfig.contactPhone)
            else {
                when {
                    localConfig.contactEmail.isNotBlank() -> view.showCodeError(localConfig.contactEmail)
                    else -> view.onValue(R.string.error_unknown_signed_in)
                }
            }
        }
    }

    fun sendSms(phone: String, requestType: String, intent: String?) {
        launch {
            try {
                // For register and profile requests, an existing account with a username for this
                // phone stops the flow with PHONE_INVALID before any SMS is sent.
                val user = SignInPresenter.callLoginFunction(phone, "celular")

                user?.let {
                    if (requestType == REGISTER_TYPE || requestType == PROFILE_TYPE) {
                        user.username?.let {
                            runOnMain {
                                view.showCodeFieldError(PHONE_INVALID, R.string.telefono_error)
                            }
                            return@launch
                        }
                    }
                } ?: throw ParseException(141, "User not found")
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // On success the view starts its resend cooldown. On any failure the error is logged
            // and the view hides its timer.
            try {
                UserProfile.sendSmsVerificationCode(
                    phoneNumber = phone,
                    action = requestType,
                    hash = intent!!,
                    locale = sessionManager.countryConfig.countryCode
                )
                LogManager.logEvent("sms_confirmed")
                runOnMain {
                    view.showResendCooldown()
                }
            } catch (e: Exception) {
                Log.d(TAG, "error:" + e.message)
                LogManager.logEvent("sms_request_failed")
                runOnMain {
                    view.hideTimer()
                }
            }
        }
    }

    fun confirmCode(code: String, countDownTimer: Calendar?, intent: String?) {
        Log.d(TAG, "validCode:")
        if (validating) return

        validating = true
        val currentDate = Calendar.getInstance()
        // Defaults to 180 seconds so that a null start time lands in the else branch and is
        // rejected. With a start time 100 s ago, diff is 100 and the code is verified; at exactly
        // 180 s it is rejected.
        var diff: Long = (3 * 60).toLong()

        countDownTimer?.let {
            diff = (currentDate.timeInMillis - it.timeInMillis) / 1000
        }

        if (diff < (3 * 60)) {
            launch {
                try {
                    UserProfile.verifySmsCode(intent!!, code)
                    Log.d(TAG, "Confirm sms Finish!")
                    runOnMain {
                        // Cleared on the main thread together with the view update, in both the
                        // success and the failure path.
                        validating = false
                        view.showCodeFieldError(RESULT_SUCCESS, 0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnMain {
                        validating = false
                        view.showCodeFieldError(CODE_INVALID, 0)
                    }
                }
            }
        } else {
            validating = false
            view.showCodeFieldError(CODE_INVALID, 0)
        }
    }
}
