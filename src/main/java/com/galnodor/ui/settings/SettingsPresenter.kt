/*
 * Reads the legal links and the confirmation-code flag from sessionManager.localConfig and reports
 * them to the view, and runs logout through the launch inherited from BasePresenter. Each view
 * callback from logout goes through runOnMain.
 */
package com.galnodor.ui.settings

import android.util.Log
import com.galnodor.core.FirebaseTopicManager
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.utils.runOnMain
import com.parse.ParseUser
import kotlinx.coroutines.launch

class SettingsPresenter(
    private val view: SettingsView,
    private val sessionManager: AppPreferences,
) : BasePresenter() {

    companion object {
        private const val TAG: String = "SettingsPresenter"
    }

    fun loadLegalLinks() {
        Log.d(TAG, "loadTermsAndPrivacy")

        // When the "link" key is absent the empty string is passed, which the view takes as "do
        // not show".
        val privacyStatement =
            if (sessionManager.localConfig.termsPrivacy.has("link"))
                sessionManager.localConfig.termsPrivacy.get("link").toString() else {
                ""
            }

        val termsAndConditions =
            if (sessionManager.localConfig.termsUse.has("link"))
                sessionManager.localConfig.termsUse.get("link").toString() else {
                ""
            }

        view.showLegalLinks(privacyStatement, termsAndConditions)
    }

    fun showConfirmationCodeIfNeeded() {
        if (sessionManager.localConfig.showPinConfirmationCode) {
            view.hideConfirmationCode()
        }
    }

    fun logout() {
        Log.d(TAG, "logout")
        // Any exception skips the remaining steps and reports onLogoutDone, while steps that
        // already ran stay done.
        launch {
            try {
                ParseUser.logOut()
                // cityId is read before clearAll runs.
                FirebaseTopicManager.deactivatePassenger(sessionManager.cityId)
                sessionManager.clearAll()
                // Runs after clearAll, so clearAll cannot undo it.
                sessionManager.setCashbackDialog(true)

                runOnMain {
                    view.showLogoutAlert()
                }

            } catch (e: Exception) {
                e.printStackTrace()

                runOnMain {
                    view.onLogoutDone()
                }
            }
        }
    }


}
