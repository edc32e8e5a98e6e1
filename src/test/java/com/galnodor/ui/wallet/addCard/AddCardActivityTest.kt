/*
 * Opens AddCardActivity with its server URL pointed at a MockWebServer and checks the URL its
 * WebView loads and that the page's JavaScript bridge closes the screen.
 */
package com.galnodor.ui.wallet.addCard

import android.content.Intent
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.galnodor.R
import com.galnodor.ui.wallet.signInClient
import com.galnodor.waitUntil
import com.parse.ParseUser
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddCardActivityTest {
    /**
     * As a JUnit rule the server starts before the test and shuts down after it.
     */
    @get:Rule
    val server = MockWebServer()

    @Test
    fun theRegistrationPageGetsTheClientAndSessionAndClosesThroughItsBridge() {
        val client = signInClient()
        // Set before the activity is built; the loaded page keeps this host and port but swaps the
        // /parse/ path for the public registration page.
        AddCardActivity.SERVER_URL = server.url("/parse/").toString()
        val intent = Intent(RuntimeEnvironment.getApplication(), AddCardActivity::class.java)
        val activity = Robolectric.buildActivity(AddCardActivity::class.java, intent).setup().get()
        val page = shadowOf(activity.findViewById<WebView>(R.id.web_view))
        waitUntil { page.lastLoadedUrl != null }
        val token = ParseUser.getCurrentUser().sessionToken
        // The query begins with "?&" and carries the client's objectId, the Parse app id and the
        // current session token.
        assertEquals("${server.url("/public/bank-account-register.html")}?&clientId=${client.objectId}&appId=YOUR_PARSE_APP_ID&sessionToken=$token", page.lastLoadedUrl)

        (page.getJavascriptInterface("Android") as AddCardActivity.WebAppInterface).finish()
        // Calling finish on the object registered under "Android", as page script would, makes the
        // activity finish.
        waitUntil { activity.isFinishing }
    }
}
