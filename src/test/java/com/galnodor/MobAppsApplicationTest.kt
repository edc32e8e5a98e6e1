/*
 * Robolectric tests of the application object, covering how the session is loaded from the backend
 * and how the app tracks whether an activity is in the foreground.
 */
package com.galnodor

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnodor.models.Client
import com.galnodor.utils.ParseClassNames
import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MobAppsApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication

    @Test
    fun loadingTheSessionFetchesItAndTellsTheApp() {
        val saved = Client().apply { name = "Ana"; save() }
        var loaded = false
        // The receiver is registered before loading, so a broadcast sent during loadSessionData is
        // not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { loaded = true }
        }, IntentFilter(ParseClassNames.ACTION_SESSION_LOADED))
        // The pointer holds only the objectId, so the name "Ana" can reach it only through the
        // fetch.
        val session = ParseObject.createWithoutData(Client::class.java, saved.objectId)
        app.setSessionObject(session)
        app.loadSessionData()
        waitUntil { loaded }
        assertEquals("Ana", session.name)
    }

    @Test
    fun theAppIsInTheForegroundWhileAnActivityIsStarted() {
        // setup() takes the activity through create, start and resume. The first check needs both
        // of the other flags true, and stop() must then clear isAppInForeground.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(MobAppsApplication.isForeground && MobAppsApplication.isInForeground)
        activity.stop()
        assertFalse(MobAppsApplication.isAppInForeground)
    }
}
