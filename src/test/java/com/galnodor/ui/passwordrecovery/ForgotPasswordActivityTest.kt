/*
 * Walks password recovery through the screen. start signs up a user with a client record, logs
 * out, stores a config that picks e-mail or SMS recovery, and opens the activity. The tests then
 * read the code the screen saved as a VerificationCode object, keyed by user id for e-mail and by
 * phone number for SMS, type it into the code view, and set the new password. sentCode has to be
 * called after the send button, because it waits for both the stored code and the shown code
 * container.
 */
package com.galnodor.ui.passwordrecovery

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Client
import com.galnodor.models.Config
import com.galnodor.ui.customviews.OtpCodeInputView
import com.galnodor.ui.main.MainActivity
import com.galnodor.waitUntil
import com.google.android.material.textfield.TextInputLayout
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar

/** Password recovery by e-mail or SMS code, from the request to signing in with the new password. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    /**
     * Assigned by start; every helper reads it, so start must run first in each test.
     */
    private lateinit var activity: ForgotPasswordActivity

    private fun start(smsRecovery: Boolean): String {
        // signUp leaves this user signed in, so logOut follows and the screen opens signed out;
        // the returned objectId is the key of the e-mailed code.
        val user = ParseUser().apply { username = "ana"; setPassword("old123"); signUp() }
        Client().apply { this.user = user; email = "ana@example.com"; phone = "11912345678"; save() }
        ParseUser.logOut()
        app.sessionManager.setLocalConfig(Config(isEnableSmsIntegration = smsRecovery))
        activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java, ForgotPasswordActivity.newIntent(app)).setup().get()
        return user.objectId
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun sentCode(key: String): String {
        var code: String? = null
        waitUntil {
            // Queries the stored codes by key on each poll and stays null until one exists.
            code = ParseQuery.getQuery<ParseObject>("VerificationCode").whereEqualTo("key", key).find().firstOrNull()?.getString("code")
            code != null && activity.findViewById<View>(R.id.codeContainer).isShown
        }
        return code!!
    }

    /**
     * The code is typed into the first child EditText of the code view, which is all the tests do
     * to submit it.
     */
    private fun typeCode(code: String) = (activity.findViewById<OtpCodeInputView>(R.id.codeInputView).getChildAt(0) as EditText).setText(code)

    private fun setPasswords(password: String, confirmation: String) {
        type(R.id.passwordEditText, password)
        type(R.id.confirmPasswordEditText, confirmation)
        click(R.id.buttonSavePassword)
    }

    @Test
    fun anEmailedCodeSetsANewPasswordAndSignsIn() {
        val userId = start(smsRecovery = false)
        click(R.id.buttonEmailOption)
        type(R.id.inputEditText, "ana@example.com")
        click(R.id.buttonSendCode)
        typeCode(sentCode(userId))
        waitUntil { activity.findViewById<View>(R.id.passwordContainer).isShown }
        setPasswords("new123", "new123")
        waitUntil { activity.findViewById<View>(R.id.successView).isShown }
        click(R.id.buttonUpdatePassword)
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("ana", ParseUser.getCurrentUser().username)
    }

    @Test
    fun aTextedCodeExpiresAfterThreeMinutesAndMismatchedPasswordsAreRefused() {
        start(smsRecovery = true)
        type(R.id.inputEditText, "11912345678")
        click(R.id.buttonSendCode)
        val code = sentCode("11912345678")
        // currentTime moves back 181 seconds, one second past three minutes, so the code typed
        // next counts as expired.
        activity.findViewById<OtpCodeInputView>(R.id.codeInputView).currentTime!!.add(Calendar.SECOND, -181)
        typeCode(code)
        // The expired dialog uses the inactivity message string; its positive button must ask for
        // a new code, which is awaited as a code different from the old one.
        val expired = ShadowAlertDialog.getLatestDialog()
        assertEquals(app.getString(R.string.app_has_been_inactive_for_more_than_15_minutes),
            expired.findViewById<TextView>(R.id.description).text.toString())
        expired.findViewById<View>(R.id.button_positive).performClick()
        waitUntil { sentCode("11912345678") != code }
        typeCode(sentCode("11912345678"))
        waitUntil { activity.findViewById<View>(R.id.passwordContainer).isShown }

        // A mismatched confirmation must put the error on passwordLayout at once, so it is checked
        // without waiting.
        setPasswords("new123", "new124")
        assertEquals(app.getString(R.string.error_passwords_noSame), activity.findViewById<TextInputLayout>(R.id.passwordLayout).error)
        setPasswords("new123", "new123")
        waitUntil { activity.findViewById<View>(R.id.successView).isShown }
        // logIn throws if the new password was not stored, so this call is the test's last check.
        ParseUser.logIn("ana", "new123")
    }
}
