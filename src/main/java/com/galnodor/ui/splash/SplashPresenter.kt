/*
 * Decides where the splash screen leads once startup work is done. start runs checkSession, which
 * branches on whether a Parse user is cached. With a user, the base class's session check yields
 * an AuthState: SUCCESS goes to the valid-session path, INVALID_SESSION_TOKEN to logout and
 * cleared preferences, and anything else to the update-required screen. Without a user, only the
 * config is loaded. Each path runs in a coroutine, loads config by hashKey, starts the splash
 * background download and then, on the main thread, hands the Facebook keys and the outcome to the
 * view; any exception ends at view.onUpdateRequired.
 */
package com.galnodor.ui.splash

import com.google.firebase.iid.FirebaseInstanceId
import com.galnodor.core.FirebaseTopicManager
import com.galnodor.core.ParseClient
import com.galnodor.core.config.ConfigLoader
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.core.mvp.BasePresenter.AuthState
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Client
import com.galnodor.utils.FavoriteUtils
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.ParseFileCache
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import com.parse.ParseUser
import kotlinx.coroutines.launch

class SplashPresenter(
    private val view: SplashView,
    private val hashKey: String,
    private val configApp: ConfigLoader,
    private val sessionManager: AppPreferences,
    private val database: AppRoomDatabase,
    private val cache: ParseFileCache
) : BasePresenter() {

    /**
     * Any AuthState other than SUCCESS and INVALID_SESSION_TOKEN leads to the update screen.
     */
    fun checkSession() {
        if (ParseUser.getCurrentUser() != null) {
            super.validateSession { authState ->
                when (authState) {
                    AuthState.SUCCESS -> onSessionValid()
                    AuthState.INVALID_SESSION_TOKEN -> onInvalidSession()
                    else -> view.onUpdateRequired()
                }
            }
        } else {
            loadConfigAndLogin()
        }
    }

    /**
     * Syncs the session, copies user fields into preferences, syncs favorites and subscribes the
     * Firebase passenger topics before loading config for the user's city. The token listener is
     * called back on its own schedule, so its preference writes may land after the view has been
     * notified.
     */
    private fun onSessionValid() {
        launch {
            try {
                ParseClient.syncUserSession()
                
                ParseClient.client?.let { user ->
                    user.objectId?.let { id -> sessionManager.clientId = id }
                    saveUser(user)
                    FavoriteUtils.syncFromServer(user.objectId, database, sessionManager)
                }

                FirebaseTopicManager.activatePassenger(
                    ParseClient.client?.genderIndex,
                    sessionManager.cityId
                )

                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result ->
                    ParseClient.updateDeviceToken(result.token)
                    
                    // Update the device info once for this app version
                    if (sessionManager.version != "4.0.1") {
                        ParseClient.client?.updateDeviceInfo { 
                            sessionManager.version = "4.0.1"
                        }
                    }

                    ParseClient.client?.getString("lastRideId")?.let { serverRideId ->
                        if (serverRideId.isNotEmpty() && sessionManager.lastRideId.isNullOrEmpty()) {
                            sessionManager.lastRideId = serverRideId
                        }
                    }
                }

                val config = configApp.loadConfig(hashKey, ParseClient.client?.city?.objectId)
                // A failed config result is turned into an exception so the generic catch below
                // shows the update screen.
                if (config.isFailure) throw Exception("config load fail")
                
                loadFileName()

                runOnMain {
                    showUserDetails()
                    view.onSessionChecked(ParseClient.client)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                // Only a missing object logs the user out; every Parse error shows the load error.
                if (e.code == ParseException.OBJECT_NOT_FOUND) {
                    ParseUser.logOut()
                }
                runOnMain { view.onUpdateRequired() }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain { view.onUpdateRequired() }
            }
        }
    }

    /**
     * Without a configured background, the name "invalid_file_name" is stored. Otherwise the
     * download runs in its own coroutine, so callers carry on and may reach the view before the
     * real name is saved.
     */
    private fun loadFileName() {
        if (sessionManager.localConfig.backgroundSplash == null) {
            sessionManager.splashBackgroundName = "invalid_file_name"
        } else {
            launch {
                val fileName =
                    cache.downloadToCache(sessionManager.localConfig.backgroundSplash!!)
                sessionManager.splashBackgroundName = fileName
            }
        }
    }

    /**
     * With no cached user, config is loaded without a city, the passenger topic for the saved city
     * is dropped, and the view gets a null client.
     */
    private fun loadConfigAndLogin() {
        launch {
            try {
                val config = configApp.loadConfig(hashKey)

                if (config.isFailure) throw Exception("config load fail")

                FirebaseTopicManager.deactivatePassenger(sessionManager.cityId)

                loadFileName()

                runOnMain {
                    showUserDetails()
                    view.onSessionChecked(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain { view.onUpdateRequired() }
            }
        }
    }

    /**
     * Copies block status, city, pending flag and id into preferences, then pins the user locally.
     * The pending flag is only ever set to true here; an absent string leaves any earlier value
     * unchanged.
     */
    private fun saveUser(user: Client) {
        sessionManager.isUserBlocked = user.getBoolean(ParseClassNames.USER_BLOCKED)
        user.getParseObject(ParseClassNames.CITY)?.let { city ->
            sessionManager.cityId = city.objectId
        }

        if (user.getString(ParseClassNames.PENDING_FLAG) != null) {
            sessionManager.isPendingFlag = true
        }

        sessionManager.clientId = user.objectId

        user.pinInBackground()
    }

    /**
     * Logs out before loading config, while preferences are cleared only after the config
     * succeeds, so a config failure leaves them in place.
     */
    private fun onInvalidSession() {
        launch {
            try {
                ParseUser.logOut()
                val config = configApp.loadConfig(hashKey)
                if (config.isFailure) throw Exception("config load fail")

                sessionManager.clearAll()

                loadFileName()

                runOnMain {
                    showUserDetails()
                    view.onLoginRequired()
                    view.logOutFacebook()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain { view.onUpdateRequired() }
            }
        }
    }

    /**
     * Keys reach the view only when both are non-blank.
     */
    private fun showUserDetails() {
        val config = sessionManager.localConfig
        if (config.facebookApiKey.isNotBlank() && config.facebookClientToken.isNotBlank()) {
            view.storeApiKeys(config.facebookApiKey, config.facebookClientToken)
        }
    }

    /**
     * In the no-user branch checkSession only launches a coroutine, so coupons are cleared before
     * its result reaches the view.
     */
    fun start() {
        checkSession()
        sessionManager.clearCoupons()
    }

    companion object {
        private const val TAG = "SplashPresenter"
    }
}
