/*
 * Checks the notification flow of PermissionActivity by calling onRequestPermissionsResult
 * directly with the request the shadow recorded. A denial must show a dialog whose positive button
 * opens the app's notification settings. A grant then must finish the screen with RESULT_OK.
 */
package com.galnodor.ui.permissions

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.galnodor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The notification permission: asked for, explained with a way to the settings when refused, done once given. */
@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    @Test
    fun asksForNotificationsUntilTheyAreAllowed() {
        val app = RuntimeEnvironment.getApplication()
        // The title is the notification_title string formatted with the application name.
        val activity = Robolectric.buildActivity(PermissionActivity::class.java, Intent(app, PermissionActivity::class.java)).setup().get()
        assertEquals(app.getString(R.string.notification_title, app.getString(R.string.application_name)),
            activity.findViewById<TextView>(R.id.title).text.toString())
        activity.findViewById<TextView>(R.id.btnRequestPermission).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Clearing started activities here means the next intent read is the settings one.
        shadowOf(activity).clearNextStartedActivities()

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work posted by the dialog click before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // The grant is given both to the shadow application and in the result array, so a check of
        // either one agrees.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
