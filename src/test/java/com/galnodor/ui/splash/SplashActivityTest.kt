/*
 * Launches SplashActivity through the package's launch intent and follows where it hands on in
 * three cases: no user, a signed-in client with a pending ride request, and a revoked session
 * followed by a missing config. launch, next and clickDialogButton are the shared steps. next
 * waits for the splash to finish before reading the started activity.
 */
package com.galnodor.ui.splash

import android.app.Activity
import android.view.View
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.ui.account.LoginActivity
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.ui.wallet.signInClient
import com.galnodor.waitUntil
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The program's start: the launcher splash loads the config, checks a stored session and hands on to the next screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication

    private fun launch(): Activity {
        // Resolving the launch intent also checks that the manifest makes SplashActivity the
        // launcher.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    private fun next(activity: Activity): String {
        // Waiting for isFinishing first means the next screen has been started by the time it is
        // read.
        waitUntil { activity.isFinishing }
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    private fun clickDialogButton() {
        // Dialogs appear after background work, so the latest dialog is polled until it shows
        // before its positive button is clicked.
        waitUntil { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestDialog().findViewById<View>(R.id.button_positive).performClick()
    }

    @Test
    fun withNoUserTheConfigLoadsAndTheMainScreenFollows() {
        assertEquals(MainActivity::class.java.name, next(launch()))
    }

    @Test
    fun aStoredSessionIsLoadedBeforeThePendingRideRequestIsRestored() {
        signInClient()
        // The pending request flag is stored before launch; with the stored session loaded, the
        // splash goes to ConfirmActivity instead of the main screen.
        app.sessionManager.setRequestingRace(true)
        assertEquals(ConfirmActivity::class.java.name, next(launch()))
    }

    @Test
    fun aRevokedSessionSendsToSignInAndAFailedConfigLoadRetries() {
        signInClient()
        // Deleting every _Session object makes the token the app still holds invalid on the
        // server.
        ParseQuery.getQuery<ParseObject>("_Session").find().forEach { it.delete() }
        val revoked = launch()
        clickDialogButton()
        // After the dialog's button the login screen follows and the stored user is gone.
        assertEquals(LoginActivity::class.java.name, shadowOf(revoked).nextStartedActivity.component!!.className)
        assertNull(ParseUser.getCurrentUser())

        // Kept so the config can be recreated with the same passenger settings once the failing
        // launch has started.
        val config = ParseQuery.getQuery<ParseObject>("ConfiguracoesApp").first
        config.delete()
        val failed = launch()
        // Saved again only after launch, so the first load fails and the retry from the dialog's
        // button finds it and reaches the main screen.
        ParseObject("ConfiguracoesApp").apply { put("configuracoes_app_passageiro", config.getJSONObject("configuracoes_app_passageiro")!!) }.save()
        clickDialogButton()
        assertEquals(MainActivity::class.java.name, next(failed))
    }
}
