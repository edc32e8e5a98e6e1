package com.galnodor.ui.retrospective

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.webkit.WebView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Config
import com.galnodor.waitUntil
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class RetrospectiveActivityTest {

    @Test
    fun pageOfTheClientSharesTheImagesItReturns() {
        val app = RuntimeEnvironment.getApplication() as MobAppsApplication
        ParseUser().apply { username = "ana"; password = "p" }.signUp()
        app.appPreferences.setClientId("Cl42")
        val activity = Robolectric.buildActivity(
            RetrospectiveActivity::class.java, Intent(app, RetrospectiveActivity::class.java)
        ).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        waitUntil { web.lastLoadedUrl != null }

        val url = Uri.parse(web.lastLoadedUrl)
        assertEquals("/public/web/retrospective.html", url.path)
        assertEquals("Cl42", url.getQueryParameter("userId"))
        assertEquals(ParseUser.getCurrentUser().sessionToken, url.getQueryParameter("sessionToken"))
        assertEquals("#000000", url.getQueryParameter("primaryColor"))

        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val image = Base64.encodeToString(png, Base64.NO_WRAP)
        (web.getJavascriptInterface("Android") as RetrospectiveActivity.WebAppInterface).onResult("[\"$image\",\"$image\"]")

        var chooser: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(2, send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun menuEntryClosedAfterItsDateEvenWhenEnabled() {
        val app = RuntimeEnvironment.getApplication() as MobAppsApplication
        app.appPreferences.setLocalConfig(Config(retrospectiveIsActive = true))
        assertFalse(RetrospectivePresenter.isRetrospectiveAvailable(app.appPreferences))
    }
}
