/*
 * Keeps one process-wide Parse-backed Client in memory and moves it between the server, the local
 * pin store and the signed-in ParseUser. The session methods (logIn, syncUserSession,
 * fetchFacebookDetails, initClient, migrateLegacyAccount) set or rebuild currentClient, and the
 * profile and token methods then edit and save that same object. A device token that arrives
 * before any client exists is held in pendingDeviceToken and replayed by savePendingToken after a
 * session sync. The suspend entry points switch to Dispatchers.IO themselves, while
 * migrateLegacyAccount, updateUser, updatePicture and updatePhone call blocking saves and must run
 * off the main thread.
 */
package com.galnodor.core

import android.os.Bundle
import android.util.Log
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.google.firebase.iid.FirebaseInstanceId
import com.galnodor.data.AppPreferences
import com.galnodor.R
import com.galnodor.models.Client
import com.galnodor.ui.account.profile.ExtendedProfile
import com.galnodor.ui.account.profile.ProfileUpdate
import com.galnodor.utils.FieldValidator
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.downloadBytes
import com.parse.ParseACL
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.parse.SaveCallback
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * Central access point for the shared [Client].
 */
object ParseClient {

    private const val TAG = "ParseClient"
    /**
     * Used as the default pin label, so initClient, pinLocal and unpinLocal share one local key
     * unless a caller passes another.
     */
    private const val DEFAULT_TAG = "ParseClient"

    /**
     * Null until a session is loaded; login, sync, the Facebook fetch and initClient replace it
     * wholesale rather than editing it.
     */
    private var currentClient: Client? = null

    /**
     * Holds at most one token, so a newer token overwrites an older one that was never saved.
     */
    private var pendingDeviceToken: String? = null

    /**
     * fetchFacebookDetails returns only SUCCESS or ERROR.
     */
    enum class InitResult {
        SUCCESS,
        ERROR_INVALID_REFERRER,
        ERROR
    }

    interface SaveListener {
        fun onSuccess()
        fun onFailure(exception: Exception?)
    }

    val client: Client? get() = currentClient

    /**
     * Sync failures are only logged, so the caller always gets this object back and must still
     * check client for null.
     */
    suspend fun ensureClient(): ParseClient {
        if (currentClient == null) {
            try {
                syncUserSession()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        savePendingToken()
        return this
    }

    /**
     * Fills a new [Client] with the name and profile photo from the Facebook
     * graph and pins it locally.
     */
    suspend fun fetchFacebookDetails(): InitResult = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "getUserDetailsFromFacebook:")
            // The old client is replaced before the graph call, so a failed request still leaves a
            // fresh, empty Client in place.
            currentClient = Client()
            val params = Bundle()
            params.putString("fields", "name,picture.type(large)")
            val request = GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                params,
                HttpMethod.GET
            )
            val graphResponse = request.executeAndWait()
            val response = graphResponse.jsonObject
            if (response != null) {
                if (response.has("name")) {
                    currentClient?.name = response.getString("name")
                }
                if (response.has("picture")) {
                    // The URL sits at picture.data.url; if picture lacks data or url, the getters
                    // throw JSONException and the method returns ERROR.
                    val picture = response.getJSONObject("picture").getJSONObject("data")
                        .getString("url")
                    val bytes = downloadBytes(picture)
                    if (bytes != null) {
                        currentClient?.photoBytes = bytes
                    }
                }
            }
            // Runs even when the response was null, so an empty client can be pinned under
            // DEFAULT_TAG.
            pinLocal()
        } catch (e: JSONException) {
            e.printStackTrace()
            return@withContext InitResult.ERROR
        }

        InitResult.SUCCESS
    }

    /**
     * Reloads the [Client] for the current [ParseUser], or fetches the one
     * already held, then saves any cached device token.
     * Runs off the main thread.
     */
    suspend fun syncUserSession() = withContext(Dispatchers.IO) {
        Log.d(TAG, "initialize: ")
        val current = currentClient
        val sameUser = current != null &&
            current.containsKey("user") &&
            current.getParseUser("user") == ParseUser.getCurrentUser()

        // Example: the client of user A is held and B logs in, so sameUser is false and
        // Client.getCurrent replaces it; with nobody logged in, the else branch refetches the held
        // client and does nothing if it is null.
        if (ParseUser.getCurrentUser() != null && !sameUser) {
            currentClient = Client.getCurrent()
            savePendingToken()
        } else {
            currentClient?.fetch<Client>()
            savePendingToken()
        }
    }

    /**
     * Performs a credential login, stores the client's details in [prefs]
     * and registers the Firebase token against the client.
     */
    suspend fun logIn(email: String, password: String, prefs: AppPreferences): Result<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                ParseUser.logIn(email, password)
                // Syncing here makes client refer to the user that just logged in before it is
                // read below.
                syncUserSession()
                val future = FirebaseInstanceId.getInstance().instanceId
                // The listener runs later, possibly after this method has returned, so the token
                // and version writes neither block nor affect the returned Result.
                future.addOnSuccessListener { result ->
                    val token = result.token
                    updateDeviceToken(token)
                    client?.updateDeviceInfo()
                    prefs.setVersion("4.0.1")
                }

                // A missing client lands in the catch below, which logs the user out and returns a
                // failure.
                val verifiedClient = client ?: throw Exception("client invalid!")
                prefs.setClientId(verifiedClient.objectId)

                if (verifiedClient.isForceResetPassword) {
                    verifiedClient.isForceResetPassword = false
                    // Saved in the background, so a failed save of the cleared flag is not
                    // reported to the caller.
                    verifiedClient.saveInBackground()
                }

                FirebaseTopicManager.activatePassenger(
                    verifiedClient.genderIndex,
                    prefs.getCityId()
                )

                val cpf = verifiedClient.cpf
                if (cpf != null && cpf.isNotEmpty()) {
                    prefs.setPendingFlag(true)
                }

                val city = verifiedClient.city
                if (city != null) {
                    prefs.setCityId(city.objectId)
                }

                verifiedClient.pinInBackground()
                    ?: throw Exception("client invalid!")

                Result.success(true)
            } catch (e: Exception) {
                e.printStackTrace()
                ParseUser.logOut()
                Result.failure(e)
            }
        }

    /**
     * Runs an empty block on the IO dispatcher.
     */
    suspend fun awaitIdle() = withContext(Dispatchers.IO) { }

    /**
     * A load error leaves client null instead of throwing, so callers check client afterwards.
     */
    fun initClient(key: String = DEFAULT_TAG): ParseClient {
        try {
            currentClient = Client.loadFromPin(key)
        } catch (e: Exception) {
            currentClient = null
            e.printStackTrace()
        }
        return this
    }

    /**
     * Without a client nothing is saved and the callback is never called.
     */
    fun saveAsync(callback: SaveListener? = null) {
        Log.d(TAG, "saveAsync: callback=$callback")
        currentClient?.saveInBackground(SaveCallback { e ->
            if (e == null) {
                Log.d(TAG, "saveAsync: done: success")
                callback?.onSuccess()
            } else {
                Log.d(TAG, "saveAsync: done: failure")
                e.printStackTrace()
                callback?.onFailure(e)
            }
        })
    }

    fun pinLocal(key: String = DEFAULT_TAG) {
        try {
            currentClient?.pin(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun unpinLocal(key: String = DEFAULT_TAG) {
        try {
            currentClient?.unpin(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Migrates a legacy taxista record to a fresh [Client].
     * Caller must be on a background thread.
     */
    @Throws(ParseException::class)
    fun migrateLegacyAccount(password: String) {
        // The legacy record is found through the current user; with no record the method returns
        // before logging anyone out.
        val query = ParseQuery.getQuery<ParseObject>(ParseClassNames.TAXISTA)
        query.whereEqualTo("user", ParseUser.getCurrentUser())
        val old = query.first ?: return

        // Logging out first matters because signUp makes newUser the current user, which the ACL
        // below then grants access to.
        ParseUser.logOut()

        val client = Client()
        if (old.containsKey(ParseClassNames.CITY)) {
            old.getParseObject(ParseClassNames.CITY)?.let {
                client.city = it
            }
        }
        client.email = old.get(ParseClassNames.EMAIL)?.toString()
        val phone = old.get(ParseClassNames.PHONE)?.toString()

        val newUser = ParseUser()
        // Example: phone 5550000 gives the username 5550000_ followed by a random UUID, so
        // repeated migrations never share a username.
        newUser.username = phone + "_" + UUID.randomUUID()
        newUser.password = password
        // A failed signUp throws ParseException to the caller after the old user is already logged
        // out.
        newUser.signUp()
        client.user = newUser

        client.name = old.get(ParseClassNames.NAME)?.toString()
        client.phone = phone
        client.cpf = old.get(ParseClassNames.CPF)?.toString()
        client.taxistaId = old.objectId

        val central = ParseObject.createWithoutData("Central", "BNKwRfaRbF")
        client.central = central

        val acl = ParseACL(ParseUser.getCurrentUser())
        client.setACL(acl)

        if (old.containsKey("foto")) {
            old.getParseFile("foto")?.let {
                client.thumbnail = it
            }
        }

        // If save or pin fails, the pin is undone and the exception is rethrown, but the signed-up
        // user remains.
        try {
            client.save()
            client.pin()
        } catch (ex: Exception) {
            client.unpin()
            ex.printStackTrace()
            throw ex
        }
    }

    fun updateDeviceToken(token: String) {
        Log.d(TAG, "updateDeviceToken: token=$token")
        currentClient?.let { c ->
            if (c.deviceToken != token) {
                c.deviceToken = token
                Log.d(TAG, "updateDeviceToken: update!")
                saveAsync()
            }
        } ?: run {
            // Client isn't ready yet; keep the token until the session is initialized.
            Log.d(TAG, "updateDeviceToken: token cached to save later")
            pendingDeviceToken = token
        }
    }

    private fun savePendingToken() {
        pendingDeviceToken?.let {
            Log.d(TAG, "initialize: saving cached token")
            // Cleared first: if the client is still null, updateDeviceToken caches the token again
            // for a later retry.
            pendingDeviceToken = null
            updateDeviceToken(it)
        }
    }

    val currentUser: ParseUser? get() = ParseUser.getCurrentUser()

    /**
     * Saves the edited profile; a new phone is left for [updatePhone] once it is checked, a
     * referrer that is no passenger is not kept.
     */
    fun updateUser(profile: ExtendedProfile): ProfileUpdate? {
        val c = currentClient ?: return null
        // A blank name returns before any field is touched, so nothing is changed or saved.
        if (profile.name.isNullOrBlank()) return ProfileUpdate(errorName = R.string.error_name_empty)
        c.name = profile.name
        c.genderIndex = profile.genderIndex
        c.hideCellphone = profile.hideCellphone
        c.birthDate = profile.birthDate
        // A blank email is stored as null.
        c.email = profile.email?.ifBlank { null }
        val referrer = profile.referrerId
        // A non-blank referrer is kept only when checkFieldExists confirms it; otherwise the old
        // referrerId stays and isErrorReferrer is set, while a blank referrer changes nothing and
        // raises no error.
        val badReferrer = !referrer.isNullOrBlank() &&
            !FieldValidator.checkFieldExists(mapOf("field" to "referrer", "input" to referrer, "app" to "client"))
        if (!referrer.isNullOrBlank() && !badReferrer) c.referrerId = referrer
        return try {
            c.save()
            // The phone is never written here; example: held 111 and entered 222 give isErrorPhone
            // true so the caller runs the check and then updatePhone, while an empty entry gives
            // false.
            ProfileUpdate(isErrorPhone = profile.phone.isNotEmpty() && profile.phone != c.phone, isErrorReferrer = badReferrer)
        } catch (e: ParseException) {
            // A failed save returns null like a missing client, but the edited fields stay set on
            // the in-memory client.
            null
        }
    }

    /**
     * Both a missing client and a failed save come back as Result.failure instead of throwing.
     */
    fun updatePicture(file: ParseFile): Result<Unit> = runCatching {
        val c = currentClient ?: throw IllegalStateException("no client")
        c.thumbnail = file
        c.save()
    }

    /** Stores a phone that the SMS check confirmed. */
    fun updatePhone(phone: String): ProfileUpdate? {
        val c = currentClient ?: return null
        c.phone = phone
        c.smsVerified = true
        return try {
            c.save()
            ProfileUpdate()
        } catch (e: ParseException) {
            // The new phone and the verified flag stay set in memory even though the save failed.
            ProfileUpdate(isErrorPhone = true)
        }
    }
}
