package com.galnodor.ui.confirmationcode

import android.content.Intent
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The pickup confirmation code: the switch shows the stored choice and stores a new one. */
@RunWith(RobolectricTestRunner::class)
class ConfirmationCodeActivityTest {
    @Test
    fun theSwitchShowsAndStoresTheChoice() {
        val app = RuntimeEnvironment.getApplication() as MobAppsApplication
        // The choice is stored before the activity is built, so the checked switch must come from
        // it.
        app.sessionManager.useOfConfirmationCode = true
        val activity = Robolectric.buildActivity(ConfirmationCodeActivity::class.java, Intent(app, ConfirmationCodeActivity::class.java)).setup().get()
        val switch = activity.findViewById<SwitchMaterial>(R.id.enable_confirmation_code_ride)
        assertTrue(switch.isChecked)
        // One click changes the stored value at once, with no separate save step.
        switch.performClick()
        assertFalse(app.sessionManager.useOfConfirmationCode)
    }
}
