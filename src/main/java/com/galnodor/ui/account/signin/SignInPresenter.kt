/*
 * Drives the sign-in screen: it checks the user's input, signs in through Parse and, on success,
 * stores client details in preferences, subscribes Firebase topics, registers the FCM token and
 * loads the remote config before telling the view. loginWithPassword logs in, then follows one of
 * two paths set by driverFlag: checkSession only syncs the session, while restoreSession first
 * migrates a legacy account. Both paths end in completeLogin and a favorites sync, and exceptions
 * in either path log the Parse user out and show a toast. The shared username and driverFlag state
 * is reset by loginWithInput before its lookup is launched.
 */
package com.galnodor.ui.account.signin

import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.galnodor.R
import com.galnodor.core.FirebaseTopicManager
import com.galnodor.core.LogManager
import com.galnodor.core.ParseClient
import com.galnodor.core.config.ConfigLoader
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Client
import com.galnodor.utils.DigitsUtils
import com.galnodor.utils.FavoriteUtils
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.PhoneUtils
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseUser
import java.util.Locale
import kotlinx.coroutines.launch

class SignInPresenter(
    internal val view: SignInView,
    private val hashKey: String,
    private val configApp: ConfigLoader,
    private val sessionManager: AppPreferences,
    private val database: AppRoomDatabase
) : BasePresenter() {

    /**
     * Account name used by a password sign-in; while it is null or blank, loginWithPassword
     * returns without any feedback.
     */
    internal var username: String? = null
    /**
     * After a successful ParseUser.logIn, true routes to restoreSession and false to checkSession;
     * loginWithInput resets it to false.
     */
    internal var driverFlag = false

    data class UserStatus(
        val username: String?,
        val forceResetPassword: Boolean,
        var isDriver: Boolean
    )


    /**
     * Any exception from completeLogin, including a failed config load, ends in the catch, which
     * logs out and shows the network toast. A null client only shows a toast and does not log out.
     */
    internal suspend fun checkSession() {
        try {
            ParseClient.syncUserSession()
            val clientInfo = ParseClient.client
            if (clientInfo != null) {
                completeLogin(clientInfo)
                // Runs only when completeLogin returns normally, so a failed config load skips the
                // favorites sync.
                FavoriteUtils.syncFromServer(clientInfo.objectId, database, sessionManager)
            } else {
                runOnMain { notifyNotLoggedIn() }
            }
        } catch (e: Exception) {
            ParseUser.logOutInBackground()
            runOnMain { notifyLogoutFailed() }
        }
    }

    private fun notifyNotLoggedIn() {
        view.showToast(R.string.error_network_connection)
    }

    private fun notifyLogoutFailed() {
        view.showToast(R.string.error_network_connection)
    }

    /**
     * Migrates the legacy account with the same password before syncing the session. Its failures
     * show the username error toast, not the network toast.
     */
    private suspend fun restoreSession(password: String) {
        try {
            ParseClient.migrateLegacyAccount(password)
            ParseClient.syncUserSession()
            val clientInfo = ParseClient.client
            if (clientInfo != null) {
                completeLogin(clientInfo)
                FavoriteUtils.syncFromServer(clientInfo.objectId, database, sessionManager)
            } else {
                runOnMain { showRestoreError() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ParseUser.logOutInBackground()
            runOnMain { showRestoreFailure() }
        }
    }

    private fun showRestoreError() {
        view.showToast(R.string.account_connect_with_username_error)
    }

    private fun showRestoreFailure() {
        view.showToast(R.string.account_connect_with_username_error)
    }

    /**
     * Preference writes happen before the config load, so they stay stored even when the load
     * throws.
     */
    private suspend fun completeLogin(clientInfo: Client) {
        sessionManager.clientId = clientInfo.objectId
        val flag = clientInfo.getString(ParseClassNames.PENDING_FLAG_FIELD)
        // Only ever sets the flag to true; a missing or empty field leaves the stored value as it
        // was.
        if (!flag.isNullOrEmpty())
            sessionManager.isPendingFlag = true

        val cityInfo = clientInfo.getParseObject(ParseClassNames.CITY_POINTER_FIELD)
        cityInfo?.let {
            sessionManager.cityId = cityInfo.objectId
        }
        val lastRideId = clientInfo.getString("lastRideId")
        if (!lastRideId.isNullOrEmpty())
            sessionManager.lastRideId = lastRideId
        // Reads cityId back from preferences, so a client without a city pointer subscribes with
        // the previously stored city.
        FirebaseTopicManager.activatePassenger(clientInfo.genderIndex, sessionManager.cityId)
        clientInfo.pinInBackground()
        // The listener fires asynchronously and may run after onLoginSuccess has already reached
        // the view.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result -> onFcmToken(result) }

        // A failed config load aborts the sign-in
        val result = configApp.loadConfig(hashKey, ParseClient.client?.city?.objectId)
        if (result.isFailure) {
            throw Exception("config load fail")
        }
        LogManager.logEvent("login_successful")
        runOnMain { view.onLoginSuccess() }

    }

    private fun onFcmToken(result: InstanceIdResult) {
        val token: String = result.token
        ParseClient.updateDeviceToken(token)
        ParseClient.client?.updateDeviceInfo()
        sessionManager.version = "4.0.1"
    }

    fun clearUsername() {
        username = null
    }

    fun loadCountryCodes() {
        Log.d(TAG, "getCountriesPhoneCode:")
        launch {
            try {
                // With enableAllCountries set, the full PhoneUtils list is used; otherwise the
                // configured list is used, or an empty list when that is null.
                val allCountries = when {
                    sessionManager.localConfig.enableAllCountries -> PhoneUtils.getCountries()
                    else -> sessionManager.localConfig?.countriesConfigs ?: emptyList()
                }

                // An empty list ends the coroutine without any view callback.
                if (allCountries.isEmpty()) {
                    Log.d(TAG, "getCountriesPhoneCode: is Empty!")
                    return@launch
                }

                // Matches the device locale's country code, so a default locale with country "FR"
                // picks the entry whose iso2CountryCode is "FR". With no match, the last entry is
                // used.
                val currentCountry = allCountries.find {
                    it.iso2CountryCode == Locale.getDefault().country
                } ?: allCountries.last()

                runOnMain { view.onCountryConfigLoaded(currentCountry) }
            } catch (e: Exception) {
                Log.d(TAG, "getCountriesPhoneCode: error:" + e.message)
                LogManager.logCrashMessage(e.message)
                e.printStackTrace()
                // On any exception the view is asked to reapply its country configuration.
                runOnMain { view.reapplyCountryConfig() }
            }
        }
    }

    fun refreshUser() {
        launch {
            refreshUserInBackground()
        }
    }

    fun onFacebookLogin(user: ParseUser?, e: ParseException?) {
        Log.d(TAG, "loginWithFacebook:")
        launch {
            runFacebookLogin(
                e, user, this@SignInPresenter
            )
        }
    }

    fun loginWithPassword(password: String) {
        if (username == null || username?.isBlank() == true) {
            return
        }

        if (password.isBlank()) {
            view.showPasswordFieldError(R.string.error_password_empty)
            return
        }

        launch {
            try {
                // Blocks the coroutine until Parse answers and throws ParseException on bad
                // credentials or network errors.
                ParseUser.logIn(username, password)
                if (driverFlag) {
                    restoreSession(password)
                } else {
                    checkSession()
                }
            } catch (e: ParseException) {
                runOnMain {
                    showLoginError(e)
                }
                e.printStackTrace()
                ParseUser.logOut()
            }
        }
    }

    private fun showLoginError(e: ParseException) {
        // Parse reports an invalid username or password as code 101, which is shown on the
        // password field; every other code gets the network toast.
        if (e.code == 101) {
            view.showPasswordFieldError(R.string.error_password_incorrect)
        } else {
            view.showToast(R.string.error_network_connection)
        }
    }

    fun loginWithInput(
        input: String? = null,
        inputType: String? = null,
        cpf: String? = null,
        phone: String? = null
    ) {
        // A non-null value with no characters left after DigitsUtils.unmask stops the sign-in,
        // while a null value skips the check. The phone error is reported through
        // showPasswordError.
        if (cpf != null && DigitsUtils.unmask(cpf).isEmpty()) {
            view.showCpfError(R.string.account_sign_up_cpf_empty)
            return
        }

        if (phone != null && DigitsUtils.unmask(phone).isEmpty()) {
            view.showPasswordError(R.string.account_phone_is_empty)
            return
        }
        clearUsername()
        driverFlag = false
        launch {
            runLoginWithInput(
                cpf, inputType, phone, this@SignInPresenter, input
            )
        }
    }

    fun showUserEmail() {
        // The contact phone is shown only when it is non-blank.
        if (sessionManager.localConfig.contactPhone.isNotBlank()) {
            view.showPhoneError(sessionManager.localConfig.contactPhone)
        }
    }

    companion object {
        private const val TAG = "SignInPresenter"
        const val INPUT_TYPE_EMAIL = "email"
        const val INPUT_TYPE_CELULAR = "celular"
        const val INPUT_TYPE_CPF = "cpf"

        /**
         * Makes a synchronous cloud call, so it must run off the main thread. A ParseException is
         * printed and turned into a null result.
         */
        fun callLoginFunction(input: String, inputType: String, localeCode: String? = null): UserStatus? {
            val params = mutableMapOf("input" to input, "app" to "client", "inputType" to inputType)
            // localeCode is sent only when it is non-null.
            localeCode?.let {
                params["localeCode"] = it
            }
            try {
                val response = ParseCloud.callFunction<HashMap<String, Any?>>("login", params)

                val user = response.get("username") as String?
                val forceResetPassword: Boolean = if (response.containsKey("forceResetPassword")) {
                    // A value of "true" in any letter case gives true. Any other value, including
                    // null (whose string form is "null"), gives false.
                    response.get("forceResetPassword").toString().toBoolean()
                } else false

                // isDriver is true whenever the reply contains a "driver" key, whatever value it
                // holds.
                return UserStatus(user, forceResetPassword, response.containsKey("driver"))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
