package com.galnodor.utils.dialogs

import android.app.Activity
import android.widget.TextView
import com.galnodor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {

    @Test
    fun confirmDialogShowsItsTextsAndRunsItsAction() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var confirmed = false
        val dialog = ConfirmDialogBuilder2(activity, activity.layoutInflater)
            .setConfirmContent(
                R.string.title__alert,
                "Block this driver?",
                R.string.action__okay,
                onConfirm = { confirmed = true },
                onCancel = {}
            )
            .build()
        assertTrue(dialog.isShowing)
        assertEquals("Alert", dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Block this driver?", dialog.findViewById<TextView>(R.id.description).text.toString())
        assertEquals("OK", dialog.findViewById<TextView>(R.id.button_positive).text.toString())
        dialog.findViewById<TextView>(R.id.button_positive).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(confirmed)
        assertFalse(dialog.isShowing)
    }
}
