/*
 * Client reads and writes the fields of a Parse object of class "Cliente" through typed
 * properties. Most setters skip null, so assigning null leaves the stored value as it is. Nested
 * JSON fields such as otherInfos and referrer are changed by reading the object, editing one key
 * and putting it back. Favorite drivers and blocked drivers are kept as JSON arrays of object ids.
 * Changes made through put stay local until the object is saved; the only save here is at the end
 * of updateDeviceInfo, after the installation has saved successfully.
 */
package com.galnodor.models

import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.galnodor.R
import com.parse.ParseClassName
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseInstallation
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.parse.SaveCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * getQuery(Client::class.java) and createWithoutData("Cliente", ...) both depend on this class
 * name.
 */
@ParseClassName("Cliente")
class Client : ParseObject() {

    var name: String?
        get() = getString("nome")
        set(value) {
            // Null is ignored rather than removing the field, so this setter can't clear a stored
            // name.
            if (value != null) put("nome", value)
        }

    val ratingInfo: JSONObject?
        get() = getJSONObject("avaliacao")

    val averageRating: String?
        get() {
            val ratingInfo = ratingInfo
            // Falls back to "0" when the rating object is missing or its key is absent or JSON
            // null; races and finishedRides follow the same rule for their own keys.
            return if (ratingInfo == null || ratingInfo.isNull("average")) "0" else ratingInfo.getString("average")
        }

    @get:Throws(JSONException::class)
    val races: String?
        get() {
            val ratingInfo = ratingInfo
            return if (ratingInfo == null || ratingInfo.isNull("races")) "0" else ratingInfo.getString("races")
        }

    /**
     * When the field is missing, a new empty object is returned, so edits to it are not stored
     * unless it is passed back through the setter.
     */
    private var otherInfos: JSONObject
        get() = getJSONObject("otherInfos") ?: JSONObject()
        set(value) {
            put("otherInfos", value)
        }

    val finishedRides: String?
        get() {
            val ratingInfo = ratingInfo
            return if (ratingInfo == null || ratingInfo.isNull("finished")) "0" else ratingInfo.getString("finished")
        }

    @get:Throws(JSONException::class)
    @set:Throws(JSONException::class)
    var isForceResetPassword: Boolean
        get() = otherInfos.let {
            // A missing key reads as false.
            if (it.has("forceResetPassword")) it.getBoolean("forceResetPassword") else false
        }
        set(value) {
            val newOtherInfos = otherInfos
            newOtherInfos.put("forceResetPassword", value)
            // Putting the object back is what stores the edit; when otherInfos was absent, the
            // edited object exists only in this local variable until this line runs.
            otherInfos = newOtherInfos
        }

    var cpf: String?
        get() = getString("cpf")
        set(value) {
            if (value != null) put("cpf", value)
        }

    var activeCard: String?
        get() = getString("activeCard")
        set(value) {
            if (value != null) put("activeCard", value)
        }

    /**
     * The getter returns the device's current installation, not the stored "installation" field,
     * while the setter writes that field.
     */
    private var installation: ParseObject
        get() = ParseInstallation.getCurrentInstallation()
        set(value) {
            put("installation", value)
        }

    private var referrer: JSONObject
        get() = getJSONObject("referrer") ?: JSONObject()
        set(value) {
            put("referrer", value)
        }

    var isApproved: Boolean
        get() = getBoolean("aprovado")
        set(value) {
            put("aprovado", value)
        }

    var photoBytes: ByteArray?
        get() = getBytes(PHOTO_KEY_FIELD)
        set(value) {
            // Unlike the other setters here, null removes the field instead of being ignored.
            if (value == null) remove(PHOTO_KEY_FIELD)
            else put(PHOTO_KEY_FIELD, value)
        }

    var thumbnail: ParseFile?
        get() = getParseFile("foto_thumbnail")
        set(value) {
            if (value != null) put("foto_thumbnail", value)
        }

    var isBlockedUseCards: Boolean
        get() = getBoolean("blockedUseCards")
        set(value) {
            put("blockedUseCards", value)
        }

    /**
     * getBoolean yields false for a missing field, so this getter never actually returns null.
     */
    var smsVerified: Boolean?
        get() = getBoolean("verificacao_sms")
        set(value) {
            if (value != null) put("verificacao_sms", value)
        }

    var hideCellphone: Boolean?
        get() = getBoolean("esconder_celular")
        set(value) {
            if (value != null) put("esconder_celular", value)
        }

    /** Terms flags stored on the client; an empty object when not set. */
    var terms: JSONObject
        get() = getJSONObject("terms") ?: JSONObject()
        set(value) {
            put("terms", value)
        }

    var user: ParseUser?
        get() = getParseUser("user")
        set(value) {
            if (value != null) put("user", value)
        }

    var wallet: Wallet?
        get() = getParseObject("wallet") as Wallet?
        set(value) {
            if (value != null) put("wallet", value)
        }

    var taxistaId: String?
        get() = getString("taxistaId")
        set(value) {
            if (value != null) put("taxistaId", value)
        }

    var lastRideId: String?
        get() = getString("lastRideId")
        set(value) {
            if (value != null) put("lastRideId", value)
        }

    @set:Throws(JSONException::class)
    var localeInfo: LocaleInfo
        get() = if (has("localeInfo"))
            /**
             * A present but null field is parsed from an empty object, while an absent field gives
             * a default LocaleInfo().
             */
            LocaleInfo.fromJson2(getJSONObject("localeInfo") ?: JSONObject())
        else
            LocaleInfo()
        set(value) {
            put("localeInfo", value.toJson())
        }

    var deviceToken: String?
        get() = getString("device_token")
        set(value) {
            if (value != null) put("device_token", value)
        }

    var phone: String?
        get() = getString("telefone")
        set(value) {
            if (value != null) put("telefone", value)
        }

    var central: ParseObject?
        get() = getParseObject("central")
        set(value) {
            if (value != null) put("central", value)
        }

    var motherName: String?
        get() = getString("motherName")
        set(value) {
            if (value != null) put("motherName", value)
        }

    var company: ParseObject?
        get() = getParseObject("empresa")
        set(value) {
            if (value != null) put("empresa", value)
        }

    var birthDate: Date?
        get() = getDate("birthDate")
        set(value) {
            if (value != null) put("birthDate", value)
        }

    var city: ParseObject?
        get() = getParseObject("cidade")
        set(value) {
            if (value != null) put("cidade", value)
        }

    var email: String?
        get() = getString("email")
        set(value) {
            if (value != null) put("email", value)
        }

    /**
     * @return ID of the referrer of this user
     */
    @get:Throws(JSONException::class)
    @set:Throws(JSONException::class)
    var referrerId: String?
        get() = if (referrer.has("id")) referrer.getString("id") else ""
        set(id) {
            val newReferrer = referrer
            newReferrer.put("id", id)
            // Same read, edit and put-back step as isForceResetPassword; the write is what keeps
            // the id on a referrer that was missing.
            referrer = newReferrer
        }

    fun blockDriver(driver: ParseObject) {
        // Remove driver from favorites if already a favorite
        val blockId = driver.objectId
        // Removing first means this method never leaves a driver in both favoriteDrivers and
        // blackList.
        if (isFavoriteDriver(blockId)) {
            removeAll("favoriteDrivers", listOf(driver.objectId))
        }
        // addUnique keeps blackList free of duplicate ids.
        addUnique("blackList", driver.objectId)
    }


    fun addFavoriteDriver(driver: ParseObject) {
        // addUnique ignores an id that is already present; the 20-entry limit from isFavoritesFull
        // is not consulted here.
        addUnique("favoriteDrivers", driver.objectId)
    }


    /**
     * Scans the array in order and returns true on the first entry equal to driverId; a missing
     * field or array returns false.
     */
    fun isFavoriteDriver(driverId: String): Boolean {

        if (has("favoriteDrivers"))


            if (getJSONArray("favoriteDrivers") != null) {
                val favDrivers = getJSONArray("favoriteDrivers")

                if (favDrivers != null) {
                    run {
                        var i = 0
                        val length = favDrivers.length()
                        while (i < length) {
                            run {
                                val drivId = favDrivers.getString(i)
                                if (drivId == driverId) {
                                    return true
                                }
                            }
                            ++i
                        }
                    }
                }
            }
        return false
    }

    /**
     * Returns TRUE if the driver is in the blacklist, FALSE otherwise
     */
    fun isInBlackList(driverId: String): Boolean {
        // Linear scan like isFavoriteDriver; a missing field returns false.
        if (has("blackList")) {

                val blackListDrivers = getJSONArray("blackList")!!
                var i = 0
                val length = blackListDrivers.length()
                while (i < length) {
                    run {
                        val drivId = blackListDrivers.getString(i)
                        if (drivId == driverId) {
                            return true
                        }
                    }
                    ++i
                }
            }
            return false
        }

    val isFavoritesFull: Boolean
        get() {
            if (has("favoriteDrivers"))
                if (getJSONArray("favoriteDrivers") != null) {
                    val num = getJSONArray("favoriteDrivers")!!.length()
                    // The list counts as full at 20 or more entries.
                    return num >= 20
                }
            return false
        }

    var genderIndex: Int
        get() {
            if (has("gender") && !getString("gender").isNullOrBlank()) {
                // The field holds a 1-based number as a string, so "2" gives index 1; a missing or
                // blank value gives UNKNOWN_GENDER.
                getString("gender")?.trim()?.let { return it.toInt() - 1 }
            }
            return UNKNOWN_GENDER
        }
        set(value) {
            // Stores index plus one, so 0 becomes "1"; setting UNKNOWN_GENDER stores "0", which
            // reads back as -1.
            put("gender", (value.toString().toInt() + 1).toString().trim())
        }

    @set:Throws(JSONException::class)
    var cards: ArrayList<PaymentCard>
        get() {
            val arr = getJSONArray("cards")
            if (arr != null) {
                // Gson needs the CardListToken type to build an ArrayList<PaymentCard> from the
                // JSON text.
                val list: ArrayList<PaymentCard>? = Gson().fromJson(arr.toString(), CardListToken().type)
                if (list != null) {
                    return list
                }
            }
            // The returned list is a new copy, so adding or removing cards only takes effect after
            // assigning the list back to cards.
            return ArrayList()
        }
        set(arr) {
            //Converts list to string
            put("cards", JSONArray(Gson().toJson(arr)))
        }

    private val accountAgeMillis: Long
        get() {

                val registrationTime = Calendar.getInstance()
                // An unsaved object has no creation date, so now is used and the age comes out
                // near zero.
                registrationTime.setTime(getCreatedAt() ?: Date())
                val nowTime = Calendar.getInstance()

                return nowTime.getTimeInMillis() - registrationTime.getTimeInMillis()

        }

    val age: Long
        get() {
            val millis = accountAgeMillis
            val days = TimeUnit.MILLISECONDS.toDays(millis)
            // The result's unit depends on which branch returns. For example, 400 days gives years
            // 1 and returns 1; 100 days gives 0 years and (100 % 365) / 30 = 3 months; 20 days
            // returns 20 % 30 = 20.
            val months = (days % 365) / 30
            val years = days / 365

            if (years > 0) return years
            if (months > 0) return months

            return days % 30
        }


    val ageLabelRes: Int
        get() {
            val days = TimeUnit.MILLISECONDS.toDays(accountAgeMillis)

            // Uses the same 365- and 30-day thresholds as age, so the label matches the unit age
            // returns.
            return when {
                days >= 365 -> R.string.facts_coriding_from_months
                days >= 30 -> R.string.facts_coriding_from_month
                else -> R.string.facts_coriding_from_day
            }
        }

    companion object FACTORY {
        private const val PHOTO_KEY_FIELD = "PHOTO_KEY"
        private const val TAG = "Client"
        const val UNKNOWN_GENDER = -1

        /**
         * The returned object has only its id; other fields must be fetched before they can be
         * read.
         */
        fun fromObjectId(objectId: String): Client =
            ParseObject.createWithoutData("Cliente", objectId) as Client

        @Throws(ParseException::class)
        fun loadFromPin(pin: String): Client? {
            // find() runs synchronously on the calling thread against the local datastore.
            val client = ParseQuery.getQuery(Client::class.java)
                    .fromPin(pin)
                    .find()

            if (client != null) {
                var lastItem: Client? = null
                // Every item except the last is unpinned from the named pin; the last one is
                // unpinned with the default unpin() and returned, so an empty result also returns
                // null.
                client.forEach { item ->
                    if (item == client[client.lastIndex]) {
                        item.unpin()
                        lastItem = item
                    } else {
                        item.unpin(pin)
                    }

                }
                return lastItem
            }

            return null
        }

        fun getCurrent(): Client {
            // first runs synchronously and throws ParseException when no client matches the
            // current user.
            return ParseQuery.getQuery(Client::class.java)
                    .whereEqualTo("user", ParseUser.getCurrentUser())
                    .first
        }

    }


    /**
     * Without a logged-in user it returns at once and never calls callback; callback also never
     * runs when the save fails or setup throws.
     */
    fun updateDeviceInfo(callback: () -> Unit = {}) {
        Log.d(TAG, "updateDeviceInfoInstallation: ")

        try {
            if (ParseUser.getCurrentUser() == null) {
                Log.d(TAG, "updateDeviceInfoInstallation: current user is invalid!")
                return
            }
            val deviceInfo = JSONObject()
            deviceInfo.put("android_version", Build.VERSION.SDK_INT)
            deviceInfo.put("manufacturer", Build.MANUFACTURER)
            deviceInfo.put("model", Build.MODEL)
            ParseInstallation.getCurrentInstallation().put("appVersionName", "4.0.1")
            // The device token comes from this client's device_token field, not from the
            // installation.
            ParseInstallation.getCurrentInstallation().setDeviceToken(deviceToken)
            ParseInstallation.getCurrentInstallation().put("deviceInfo", deviceInfo)
            ParseInstallation.getCurrentInstallation().put("user", ParseUser.getCurrentUser())
            ParseInstallation.getCurrentInstallation().saveInBackground(SaveCallback { e ->
                if (e == null) {
                    // callback runs before the installation is linked and the client save starts,
                    // so it cannot rely on the client having been saved.
                    callback()
                    installation = ParseInstallation.getCurrentInstallation()
                    Log.d(TAG, "updateInstallation: done: success")
                    // The client save runs in the background with no callback, so its result is
                    // not observed.
                    saveInBackground()
                } else {
                    Log.d(TAG, "updateInstallation: done: failure")
                }
            })
           }catch (e: Exception) {
               e.printStackTrace()
           }
       }
}
