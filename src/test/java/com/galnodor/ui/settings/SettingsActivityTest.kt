/*
 * Signs a client in and stores a local config that shows the confirmation-code row and carries
 * only a privacy link, then opens SettingsActivity. The test checks which rows show, where the
 * privacy and profile rows lead, and what sign-out leaves behind.
 */
package com.galnodor.ui.settings

import android.content.Intent
import android.view.View
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Config
import com.galnodor.ui.account.LoginActivity
import com.galnodor.ui.account.profile.ProfileActivity
import com.galnodor.ui.wallet.signInClient
import com.galnodor.waitUntil
import com.parse.ParseUser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings: the rows the config offers, the legal links, and signing out back to the login screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test
    fun showsTheOfferedRowsOpensThemAndSignsOut() {
        val app = RuntimeEnvironment.getApplication() as MobAppsApplication
        // signInClient signs a fresh user up and syncs the session, so the screen opens for a
        // signed-in client.
        signInClient()
        // Stored before the activity is built; termsPrivacy holds just the link the privacy row
        // opens.
        app.sessionManager.setLocalConfig(Config(showPinConfirmationCode = true, termsPrivacy = JSONObject().put("link", "https://example.com/privacy")))
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()
        fun row(id: Int) = activity.findViewById<View>(id)
        assertEquals(View.VISIBLE, row(R.id.settings_confirmation_code).visibility)
        // The terms row is hidden under this config.
        assertEquals(View.GONE, row(R.id.settings_terms).visibility)
        row(R.id.settings_privacy).performClick()
        // The privacy row starts an activity whose data is the configured link.
        assertEquals("https://example.com/privacy", shadowOf(activity).nextStartedActivity.dataString)
        row(R.id.settings_profile).performClick()
        assertEquals(ProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Sign-out completes in the background, so the test polls for the started activity instead
        // of reading it at once.
        row(R.id.btn_action_logout).performClick()
        var next: Intent? = null
        waitUntil { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // Signing out also clears Parse's current user.
        assertNull(ParseUser.getCurrentUser())
    }
}
