package com.galnodor.ui.account.sms

import android.app.Activity
import android.widget.EditText
import com.galnodor.R
import com.galnodor.ui.customviews.OtpCodeInputView
import com.galnodor.waitUntil
import com.parse.ParseObject
import com.parse.ParseQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The SMS check of a phone: a code is texted, and only the right code typed in time confirms it. */
@RunWith(RobolectricTestRunner::class)
class SmsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(phone: String): Pair<SmsActivity, String> {
        val activity = Robolectric.buildActivity(SmsActivity::class.java, SmsActivity.createIntent(app, phone, "profile")).setup().get()
        lateinit var code: String
        waitUntil {
            val sent = ParseQuery.getQuery<ParseObject>("VerificationCode").whereEqualTo("key", phone).find()
            sent.firstOrNull()?.getString("code")?.also { code = it } != null && otp(activity).currentTime != null
        }
        return activity to code
    }

    private fun otp(activity: SmsActivity) = activity.findViewById<OtpCodeInputView>(R.id.otp_input)

    private fun type(activity: SmsActivity, code: String) = (otp(activity).getChildAt(0) as EditText).setText(code)

    @Test
    fun theTextedCodeConfirmsThePhone() {
        val (activity, code) = open("11912345678")
        type(activity, code)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("11912345678", shadowOf(activity).resultIntent.getStringExtra(SmsActivity.PHONE_ARG_KEY))
    }

    @Test
    fun aWrongCodeOrOneTypedAfterThreeMinutesIsRefused() {
        val (activity, code) = open("11912345678")
        type(activity, if (code == "0000") "1111" else "0000")
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.sms_send_failed_message) }
        ShadowToast.reset()
        otp(activity).currentTime!!.add(Calendar.SECOND, -181)
        type(activity, code)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.sms_send_failed_message) }
        assertFalse(activity.isFinishing)
    }
}
