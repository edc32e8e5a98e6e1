/*
 * Wraps an Activity to check whether the exact-alarm, camera, notification and location
 * permissions are missing, and to ask for them. The check methods return true when a permission is
 * absent, so callers decide whether to call the matching show or request method. Location requests
 * escalate through a counter kept by the instance: a rationale dialog when the system suggests
 * one, a direct system request for the first two tries, then a dialog that opens the app's
 * settings page. The counter lives only as long as this object, so a new instance starts over.
 */
package com.galnodor.core

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galnodor.R
import com.galnodor.utils.dialogs.ConfirmDialog
import com.galnodor.utils.dialogs.SimpleAlertDialog

class PermissionManager(private val activity: Activity) {

    /**
     * Counts location requests made through this instance; once it reaches 2 and no rationale is
     * due, requestLocationPermission sends the user to app settings instead of the system prompt.
     */
    private var rationaleRequestCount = 0

    fun isExactAlarmPermissionMissing(): Boolean {
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The SDK check comes first, so canScheduleExactAlarms, which exists only from Android 12,
        // is never called on older versions, and those always report not missing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()
    }

    fun isCameraPermissionMissing(): Boolean {
        val cameraMissingPermission = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED

        if (cameraMissingPermission) {
            Log.d(LOG_TAG, "cameraMissingPermission: $cameraMissingPermission")

        }
        return cameraMissingPermission
    }

    fun isNotificationPermissionMissing(): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so earlier
        // versions always report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    }

    fun isLocationPermissionMissing(): Boolean {
        val accessFineLocationPermission = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Fine location is checked first and returns early; coarse is checked only when fine is
        // granted, so a denial of either yields true.
        if (accessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            Log.d(LOG_TAG, "isMissingPermission: true")
            return true
        }


        val accessCoarseLocationPermission = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        return if (accessCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            Log.d(LOG_TAG, "isMissingPermission: true")
            true
        } else {
            false
        }

    }

    fun showExactAlarmDialog() {
        // The non-cancelable dialog is shown only from Android 12; its button opens the system
        // screen for granting exact alarms to this package, and no result comes back here, so the
        // caller must check again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlertDialog.Builder(activity)
                .setIcon(R.drawable.ic_rounded_access_alarm_24)
                .setTitle(R.string.permission_required_title)
                .setMessage(R.string.exact_alarm_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.continue_button) { _, _ ->
                    val intent = Intent(
                        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:${activity.packageName}")
                    )
                    activity.startActivity(intent)
                }
                .show()
        }
    }

    companion object {
        private const val LOG_TAG = "PermissionManager"
        private const val REQUEST_CODE = 100
    }

    fun requestCameraPermission() {
        val requiredPermissions = arrayOf(Manifest.permission.CAMERA)
        // Uses request code 10 rather than REQUEST_CODE, so a result handler must match 10 for the
        // camera.
        ActivityCompat.requestPermissions(
            activity, requiredPermissions, 10
        )
    }

    fun requestLocationPermission() {
        val requiredPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // If any one of the three checks is true, the rationale dialog is shown first; the
        // background location check is made only from Android 10 (Q).
        val shouldProvideRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) or
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) or
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            ))

        if (shouldProvideRationale) {
            val layoutInflater = activity.layoutInflater
            ConfirmDialog(activity, layoutInflater)
                .setup(
                    titleRes = R.string.permission_required_title,
                    contentString = activity.getString(R.string.location_permission_rationale),
                    imageRes = 2132017183,
                    buttonTextRes = R.string.continue_button,
                    onConfirm = {
                        rationaleRequestCount += 1
                        ActivityCompat.requestPermissions(
                            activity, requiredPermissions, REQUEST_CODE
                        )
                    }
                )
                .show()
        } else {
            // Still request the permission if rationale is not needed
            if (rationaleRequestCount < 2) {
                // For example, a counter of 0 or 1 requests directly and becomes 1 or 2; at 2 the
                // settings dialog below is shown instead.
                rationaleRequestCount += 1
                ActivityCompat.requestPermissions(
                    activity, requiredPermissions, REQUEST_CODE
                )
            } else {
                val layoutInflater = activity.layoutInflater
                SimpleAlertDialog(activity, layoutInflater)
                    .setContent(
                        R.string.permission_required_title,
                        R.string.location_permission_rationale,
                        R.string.continue_button


                    ) {
                        // Opens this app's details page in system settings so the user can grant
                        // location by hand; the permission request right after it also runs.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            val uri = Uri.fromParts(
                                "package",
                                activity.packageName, null
                            )
                            data = uri
                        }
                        activity.startActivity(intent)

                        // Request the permissions again
                        rationaleRequestCount += 1
                        ActivityCompat.requestPermissions(
                            activity, requiredPermissions, REQUEST_CODE
                        )
                    }.show()
            }

        }
    }

}
