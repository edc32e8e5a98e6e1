package com.galnodor.ui.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Config
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.wallet.signInClient
import com.galnodor.waitUntil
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

    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication

    /** The main screen's menu offers the share screen when referrals are on. */
    private fun openedFromTheMenu(): Intent {
        signInClient()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        val menu = main.findViewById<ViewGroup>(R.id.menuItems)
        val share = app.getString(R.string.menu_share)
        waitUntil { (0 until menu.childCount).any { (menu.getChildAt(it) as? TextView)?.text == share } }
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { (it as? TextView)?.text == share }.performClick()
        return shadowOf(main).nextStartedActivity
    }

    private fun shareText(webSignup: Boolean): String {
        app.getSessionManager().setClientId("Kx81ab")
        app.getSessionManager().setLocalConfig(Config(isEnabledReferrer = true, showWebformShareLink = webSignup))
        val activity = Robolectric.buildActivity(ShareActivity::class.java, openedFromTheMenu()).setup().get()
        assertEquals("Kx81ab", activity.findViewById<TextView>(R.id.idClient).text.toString())

        activity.findViewById<TextView>(R.id.copyButton).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Kx81ab", clipboard.primaryClip!!.getItemAt(0).text.toString())

        activity.findViewById<android.view.View>(R.id.btShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun sharesTheReferralCodeWithTheApp() {
        val text = shareText(webSignup = false)
        assertTrue(text, text.contains("Kx81ab") && text.contains("com.example.rider"))
    }

    @Test
    fun webSignupSharesTheSignupLink() {
        val text = shareText(webSignup = true)
        assertTrue(text, text.contains("https://rides.example/public/web/pre-signup-webform.html?referrerId=Kx81ab"))
    }
}
