/*
 * Shows the preference screen from R.xml.preferences. Clicks on the two sound keys are handled
 * here by flipping the matching flag in the app's preferences object, and other keys get the
 * default handling.
 */
package com.galnodor.ui.configuration

import android.os.Bundle
import android.util.Log
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.galnodor.MobAppsApplication
import com.galnodor.R

class ConfigFragment : PreferenceFragmentCompat() {
    companion object {
        private const val TAG = "ConfigFragment"
        private const val KEY_SOUND_NOTIFICATION = "activeSoundNotification"
        private const val KEY_SOUND_CASHBACK_NOTIFICATION = "activeSoundCashbackNotification"

        fun newInstance(): ConfigFragment = ConfigFragment()
    }

    private lateinit var application: MobAppsApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate:")

        // The application is looked up once and used on every preference click.
        application = activity?.application as MobAppsApplication
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        Log.d(TAG, "onCreatePreferences:")
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        Log.d(TAG, "onPreferenceTreeClick: key=${preference.key}")

        when (preference.key) {
            // Each click inverts the stored flag on its own, for example false becomes true.
            // Returning true marks the click as handled.
            KEY_SOUND_NOTIFICATION -> application.getAppPreferences().isActiveSoundNotification = !application.getAppPreferences().isActiveSoundNotification
            KEY_SOUND_CASHBACK_NOTIFICATION -> application.getAppPreferences().isActiveSoundCashbackNotification = !application.getAppPreferences().isActiveSoundCashbackNotification
            else -> return super.onPreferenceTreeClick(preference)
        }

        return true
    }
}
