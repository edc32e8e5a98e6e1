/*
 * Opens ShareActivity for a client id stored in the session manager and follows the referral code
 * through the screen: shown, copied to the clipboard and sent through a chooser. shareText runs
 * that path with the config's web-signup flag set either way and returns the shared text. The two
 * tests check that text for the code with the app's package, or for the signup link.
 */
package com.galnodor.ui.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

    private fun shareText(webSignup: Boolean): String {
        val app = RuntimeEnvironment.getApplication() as MobAppsApplication
        app.getSessionManager().setClientId("Kx81ab")
        app.getSessionManager().setLocalConfig(Config(showWebformShareLink = webSignup))
        // The client id and config are stored before the activity is built.
        val activity = Robolectric.buildActivity(ShareActivity::class.java, ShareActivity.createIntent(app)).setup().get()
        assertEquals("Kx81ab", activity.findViewById<TextView>(R.id.idClient).text.toString())

        activity.findViewById<TextView>(R.id.copyButton).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the bare code on the clipboard as its first item.
        assertEquals("Kx81ab", clipboard.primaryClip!!.getItemAt(0).text.toString())

        activity.findViewById<android.view.View>(R.id.btShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Share wraps an ACTION_SEND intent in a chooser, so the text is read from the wrapped
        // intent's EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun sharesTheReferralCodeWithTheApp() {
        val text = shareText(webSignup = false)
        // The text is the assertion message, so a failure prints what was shared.
        assertTrue(text, text.contains("Kx81ab") && text.contains("com.example.rider"))
    }

    @Test
    fun webSignupSharesTheSignupLink() {
        val text = shareText(webSignup = true)
        // With the web signup flag on, the code travels as the link's referrerId parameter.
        assertTrue(text, text.contains("https://rides.example/public/web/pre-signup-webform.html?referrerId=Kx81ab"))
    }
}
