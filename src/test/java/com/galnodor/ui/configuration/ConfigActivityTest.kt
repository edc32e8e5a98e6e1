package com.galnodor.ui.configuration

import android.content.Intent
import android.widget.Switch
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** App options: each sound switch turns its notification sound on and off. */
@RunWith(RobolectricTestRunner::class)
class ConfigActivityTest {
    @Test
    fun theSoundSwitchesTurnTheSoundsOff() {
        val app = RuntimeEnvironment.getApplication() as MobAppsApplication
        val activity = Robolectric.buildActivity(ConfigActivity::class.java, Intent(app, ConfigActivity::class.java)).setup().get()
        // Switches are found by their shown title, not by id, and only once one with that title is
        // among the touchable views.
        fun switch(title: Int): Switch {
            var found: Switch? = null
            waitUntil {
                found = activity.window.decorView.touchables.filterIsInstance<Switch>().firstOrNull { it.text == app.getString(title) }
                found != null
            }
            return found!!
        }
        // Both sounds start on, and the cashback sound is still on after the first click, so each
        // switch changes only its own sound.
        assertTrue(app.appPreferences.isActiveSoundNotification)
        switch(R.string.sound_notification).performClick()
        assertFalse(app.appPreferences.isActiveSoundNotification)
        assertTrue(app.appPreferences.isActiveSoundCashbackNotification)
        switch(R.string.sound_cashback_notification).performClick()
        assertFalse(app.appPreferences.isActiveSoundCashbackNotification)
    }
}
