package com.galnodor.ui.account.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Client
import com.galnodor.models.Config
import com.galnodor.ui.account.photo.PhotoActivity
import com.galnodor.ui.account.sms.SmsActivity
import com.galnodor.ui.wallet.signInClient
import com.galnodor.utils.ImageUtils
import com.galnodor.waitUntil
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The profile: shown from the client record, edited and saved, a new phone checked by SMS first, a new photo. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication

    private fun open(client: Client): ProfileActivity {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, Intent(app, ProfileActivity::class.java)).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.firstNameText).text == client.name!!.substringBefore(" ") }
        activity.findViewById<TextView>(R.id.editDataButton).performClick()
        return activity
    }

    private fun ProfileActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun editsTheProfileChecksANewPhoneAndTakesANewPhoto() {
        val client = signInClient { name = "Ana Souza"; phone = "11912345678"; email = "ana@old.com" }
        val activity = open(client)
        activity.type(R.id.nameInput, "Ana Lima")
        activity.type(R.id.emailInput, "ana@example.com")
        activity.findViewById<TextView>(R.id.confirmButton).performClick()
        waitUntil { client.fetch<Client>().name == "Ana Lima" }
        assertEquals("ana@example.com", client.email)

        activity.type(R.id.phoneInput, "11988887777")
        activity.findViewById<TextView>(R.id.confirmButton).performClick()
        val sms = waitFor(activity, SmsActivity::class.java)
        assertEquals("11988887777", sms.intent.getStringExtra(SmsActivity.PHONE_ARG_KEY))
        assertEquals("profile", sms.intent.getStringExtra(SmsActivity.TYPE_ARG_KEY))
        shadowOf(activity).receiveResult(sms.intent, Activity.RESULT_OK, Intent().putExtra(SmsActivity.PHONE_ARG_KEY, "11988887777"))
        waitUntil { client.fetch<Client>().phone == "11988887777" }

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.findViewById<android.view.View>(R.id.takePhotoIcon).performClick()
        val photo = waitFor(activity, PhotoActivity::class.java)
        val jpeg = ImageUtils.compressToJpeg(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 20)
        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK, Intent().putExtra("result", jpeg))
        waitUntil { client.fetch<Client>().thumbnail != null }
        assertEquals(jpeg.size, client.thumbnail!!.data.size)
    }

    @Test
    fun aReferrerWhoIsNoPassengerIsRefused() {
        app.sessionManager.setLocalConfig(Config(isEnabledReferrer = true))
        val client = signInClient { name = "Ana Souza"; phone = "11912345678" }
        val activity = open(client)
        activity.type(R.id.referrerInput, "nobody")
        activity.findViewById<TextView>(R.id.confirmButton).performClick()
        val layout = activity.findViewById<TextInputLayout>(R.id.txtReferrerLayout)
        waitUntil { layout.error == app.getString(R.string.taxi_referrer_invalid) }
        assertEquals("", client.fetch<Client>().referrerId)
    }

    @Test
    fun aBlockedProfileWhoseReferrerIsSetStaysLocked() {
        app.sessionManager.setLocalConfig(Config(blockProfileEdit = true, isEnabledReferrer = true))
        val client = signInClient { name = "Ana Souza"; phone = "11912345678"; referrerId = "bia" }
        val activity = open(client)
        assertFalse(activity.findViewById<EditText>(R.id.nameInput).isEnabled)
        assertFalse(activity.findViewById<EditText>(R.id.referrerInput).isEnabled)
    }

    private fun waitFor(activity: Activity, target: Class<*>): org.robolectric.shadows.ShadowActivity.IntentForResult {
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil { started = shadowOf(activity).nextStartedActivityForResult; started != null }
        assertEquals(target.name, started!!.intent.component!!.className)
        return started!!
    }
}
