/*
 * Walks the user through runtime permissions one at a time. It shows the first missing permission
 * for this SDK level with its icon, title and message, and requests it when the button is pressed.
 * Each permission result or return from settings that matches the current request code re-runs
 * prepareNextPermission. The screen then advances, or finishes with RESULT_OK once nothing is
 * missing. A denial instead shows that permission's rationale dialog, which leads to the app's
 * notification settings.
 */
package com.galnodor.ui.permissions

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import com.galnodor.R
import com.galnodor.databinding.RequestPermissionBinding
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.gone
import com.galnodor.utils.hasPermissions
import com.galnodor.utils.invisible
import com.galnodor.utils.visible

/**
 * This is rebuilt on every read. From SDK 33 it holds NOTIFICATION; below that it is empty, so
 * allPermissionsGranted returns true and the activity finishes at once.
 */
private val permissionsForSdk: Array<PermissionActivity.PermissionType>
   get() : Array<PermissionActivity.PermissionType> =  mutableListOf<PermissionActivity.PermissionType>().apply {
        if (Build.VERSION.SDK_INT >= 33) {
            add(PermissionActivity.PermissionType.NOTIFICATION)
        }
    }.toTypedArray()

class PermissionActivity : BaseActivity() {
    // The permission currently on screen. Its requestCode decides which results in
    // onActivityResult and onRequestPermissionsResult are acted on.
    private var currentPermission: PermissionType? = null

    // Each constant carries its request code and UI resources, and supplies its own check,
    // rationale and request through the abstract methods below.
    enum class PermissionType(
        val requestCode: Int,
        @StringRes val titleRes: Int,
        @StringRes val messageRes: Int,
        @DrawableRes val iconRes: Int,
        val permissionNames: Array<String>
    ) {
        @RequiresApi(33)
        NOTIFICATION(
            requestCode = 14,
            titleRes = R.string.notification_title,
            messageRes = R.string.notification_dialog_message,
            iconRes = R.drawable.png2_notifications,
            permissionNames = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        ) {
            override fun isPermissionMissing(activity: Activity): Boolean {
                return !hasPermissions(activity, permissionNames)
            }

            override fun showRationaleDialog(activity: Activity) {
                AlertDialog.Builder(activity)
                    .setIcon(R.drawable.ic_notifications)
                    .setTitle(R.string.notification_permission_title)
                    .setMessage(R.string.notification_permission_rationale)
                    .setCancelable(false)
                    .setPositiveButton(R.string.notification_permission_positive_button) { _, _ ->
                        val settingsIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        // This extra names which app's notification settings the screen opens.
                        settingsIntent.putExtra(
                            "android.provider.extra.APP_PACKAGE",
                            activity.packageName
                        )
                        // Returning from settings arrives in onActivityResult with this
                        // requestCode (14), which re-checks and shows the next missing permission,
                        // or this one again.
                        activity.startActivityForResult(settingsIntent, requestCode)
                    }
                    .show()
            }

            override fun requestPermission(activity: Activity) {
                ActivityCompat.requestPermissions(activity, permissionNames, requestCode)
            }
        };

        abstract fun isPermissionMissing(activity: Activity): Boolean
        abstract fun showRationaleDialog(activity: Activity)
        abstract fun requestPermission(activity: Activity)
    }

    private lateinit var binding: RequestPermissionBinding

    companion object {
        const val TAG = "PermissionActivity"
    }


    // Returns false at the first missing permission. An empty list gives true.
    private fun allPermissionsGranted(): Boolean {
        Log.d(TAG, "allPermissionAreGrated:")

        for (permission in permissionsForSdk) {
            if (permission.isPermissionMissing(this)) {
                return false
            }
        }
        return true
    }

    private fun prepareNextPermission() {
        Log.d(TAG, "prepareNextPermission:")

        // Execution continues after finish(). With nothing missing, nextPermission is null, so the
        // else branch sets RESULT_OK and finishes again.
        if (allPermissionsGranted()) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        val nextPermission = permissionsForSdk.firstOrNull { it.isPermissionMissing(this) }
        if (nextPermission != null) {
            currentPermission = nextPermission

            // The listener is replaced on each call, so the button always requests the permission
            // being displayed.
            binding.requestPermissionButton.setOnClickListener {
                nextPermission.requestPermission(this@PermissionActivity)
            }

            binding.image.apply {
                // -1 marks an absent resource; the icon stays invisible and keeps its space, while
                // the texts below use gone.
                if (nextPermission.iconRes != -1) {
                    setImageResource(nextPermission.iconRes)
                    visible()
                } else {
                    invisible()
                }
            }

            binding.titleText.apply {
                if (nextPermission.titleRes != -1) {
                    // Both the title and message strings take the application name as their format
                    // argument.
                    text = getString(nextPermission.titleRes, getString(R.string.application_name))
                    visible()
                } else {
                    gone()
                }
            }

            binding.messageText.apply {
                if (nextPermission.messageRes != -1) {
                    text = getString(nextPermission.messageRes, getString(R.string.application_name))
                    visible()
                } else {
                    gone()
                }
            }
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: requestCode:$requestCode")

        // Only results for the displayed permission trigger a re-check; other request codes are
        // ignored.
        if (currentPermission != null && requestCode == currentPermission?.requestCode) {
            prepareNextPermission()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate:")

        super.onCreate(savedInstanceState)
        binding = RequestPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        // prepareNextPermission still runs after this and reaches its own finish branch when
        // nothing is missing.
        if (allPermissionsGranted()) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        prepareNextPermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        Log.d(TAG, "onRequestPermissionsResult: requestCode:$requestCode")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (currentPermission != null && requestCode == currentPermission?.requestCode) {
            // Only the first entry is read, which covers NOTIFICATION because it requests a single
            // permission.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareNextPermission()
            } else if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                currentPermission?.showRationaleDialog(this)
            }
        }
    }
}
