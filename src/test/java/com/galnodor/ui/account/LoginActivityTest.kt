package com.galnodor.ui.account

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Client
import com.galnodor.ui.account.sms.SmsActivity
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.passwordrecovery.ForgotPasswordActivity
import com.galnodor.waitUntil
import com.google.android.material.textfield.TextInputLayout
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Signing in with a phone and password, and signing up a new phone, from the login screen. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    private lateinit var activity: LoginActivity

    private fun open() {
        activity = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createIntent(app)).setup().get()
        waitUntil { activity.findViewById<View>(R.id.card_phone_code)?.isShown == true || activity.findViewById<View>(R.id.buttonLogin)?.isShown == true }
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun passenger(phone: String, password: String) = ParseUser().apply { username = phone; setPassword(password); signUp() }.also {
        Client().apply { user = it; this.phone = phone; name = "Ana"; save() }
        ParseUser.logOut()
    }

    private fun mainStarted() = shadowOf(app as Application).nextStartedActivity?.component?.className == MainActivity::class.java.name

    @Test
    fun aPhoneAndItsPasswordSignIn() {
        passenger("11912345678", "secret1")
        open()
        click(R.id.buttonLogin)
        type(R.id.txtPhoneInput, "11912345678")
        click(R.id.buttonSignIn)
        waitUntil { activity.findViewById<View>(R.id.txtPasswordLayout).isShown }
        click(R.id.buttonForgetPassword)
        assertEquals(ForgotPasswordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        type(R.id.txtPasswordInput, "wrong1")
        click(R.id.buttonSignIn)
        val layout = activity.findViewById<TextInputLayout>(R.id.txtPasswordLayout)
        waitUntil { layout.error == app.getString(R.string.error_password_incorrect) }
        type(R.id.txtPasswordInput, "secret1")
        click(R.id.buttonSignIn)
        waitUntil { mainStarted() }
        assertEquals("11912345678", ParseUser.getCurrentUser().username)
    }

    @Test
    fun aDriversPhoneIsAskedToSignUpBeforeRecoveringThePassword() {
        val driver = ParseUser().apply { username = "11955554444"; setPassword("secret1"); signUp() }
        ParseObject("Taxista").apply { put("user", driver); put("telefone", "11955554444"); save() }
        ParseUser.logOut()
        open()
        click(R.id.buttonLogin)
        type(R.id.txtPhoneInput, "11955554444")
        click(R.id.buttonSignIn)
        waitUntil { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.button_positive).performClick()
        click(R.id.buttonForgetPassword)
        val dialog = ShadowAlertDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.not_signed_up_message), dialog.findViewById<TextView>(R.id.description).text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aNewPhoneSignsUpAfterItsSmsCheckAndATakenPhoneIsRefused() {
        passenger("11912345678", "secret1")
        open()
        click(R.id.buttonCreateAccount)
        type(R.id.txtPhoneInput, "11988887777")
        click(R.id.buttonSignIn)
        waitUntil { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.button_positive).performClick()
        waitUntil { activity.findViewById<View>(R.id.btn_send)?.isShown == true }

        type(R.id.txt_name_input, "Bia Costa")
        type(R.id.txt_phone_input, "11912345678")
        type(R.id.txt_password_input, "secret2")
        type(R.id.txt_input_confirm_password, "secret2")
        click(R.id.checkBoxTerms)
        click(R.id.btn_send)
        val phoneLayout = activity.findViewById<TextInputLayout>(R.id.txt_phone)
        waitUntil { phoneLayout.error == app.getString(R.string.login__phone_error_cutomer) }

        type(R.id.txt_phone_input, "11988887777")
        click(R.id.btn_send)
        var sms: Intent? = null
        waitUntil { sms = shadowOf(activity).nextStartedActivityForResult?.intent; sms != null }
        assertEquals(SmsActivity::class.java.name, sms!!.component!!.className)
        assertEquals("register", sms!!.getStringExtra(SmsActivity.TYPE_ARG_KEY))
        shadowOf(activity).receiveResult(sms, Activity.RESULT_OK, Intent().putExtra(SmsActivity.PHONE_ARG_KEY, "11988887777"))
        waitUntil { mainStarted() }
        val client = ParseQuery.getQuery<Client>("Cliente").whereEqualTo("telefone", "11988887777").first
        assertEquals("Bia Costa", client.name)
        assertEquals(ParseUser.getCurrentUser().objectId, client.user!!.objectId)
    }
}
