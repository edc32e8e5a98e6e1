/*
 * Wraps one row of the LogPushNotifications Parse class as a typed model, built either from Parse
 * query results or locally through the secondary constructor, and turns its creation time into a
 * relative age for display. getTimeAgoValue and getTimeAgoStringRes pair up. Both measure from
 * createdAt to now with the same unit boundaries, so when called at the same moment a count of
 * days comes with the day string. The companion asks the listNotifications cloud function for
 * pages of ten.
 */
package com.galnodor.models

import android.util.Log
import com.galnodor.R
import com.parse.ParseClassName
import com.parse.ParseCloud
import com.parse.ParseObject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Model for the LogPushNotifications Parse class.
 */
@ParseClassName("LogPushNotifications")
class PushNotificationLog() : ParseObject() {

    var title: String
        get() = getString("title") ?: ""
        set(value) = put("title", value)

    var message: String
        get() = getString("mensagem") ?: ""
        set(value) = put("mensagem", value)

    private var imageUrl: String?
        get() = getString("imageUrl")
        set(value) = put("imageUrl", value!!)

    var link: String?
        get() = getString("link")
        set(value) = put("link", value!!)

    var coupon: String?
        get() = getString("coupon")
        set(value) = put("coupon", value!!)

    /**
     * Prefers the imageUrl field and falls back to the URL of the uploaded image file; returns
     * null when neither is present.
     */
    fun getResolvedImageUrl(): String? {
        imageUrl?.let { return it }
        if (has("image")) {
            getParseFile("image")?.let { return it.url }
        }
        return null
    }

    /**
     * Nulls are turned into empty strings before the setters run, because those setters unwrap
     * their value with !!.
     */
    constructor(title: String, message: String, coupon: String? = null, imageUrl: String? = null, link: String? = null) : this() {
        this.title = title
        this.message = message
        this.coupon = coupon ?: ""
        this.imageUrl = imageUrl ?: ""
        this.link = link ?: ""
    }

    /**
     * Returns the count in the largest non-zero unit: 26 h gives 1 (days), 90 min gives 1 (hours),
     * 45 s gives 45. A missing createdAt, as on an unsaved object, counts from now and gives about
     * 0 seconds.
     */
    fun getTimeAgoValue(): Long {
        val createdCalendar = Calendar.getInstance()
        createdCalendar.time = createdAt ?: Date()
        val currentCalendar = Calendar.getInstance()
        val diff = currentCalendar.timeInMillis - createdCalendar.timeInMillis

        val days = TimeUnit.MILLISECONDS.toDays(diff)
        val hours = TimeUnit.MILLISECONDS.toHours(diff) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60

        return when {
            days > 0 -> days
            hours > 0 -> hours
            minutes > 0 -> minutes
            else -> seconds
        }
    }

    /**
     * Uses the same boundaries as getTimeAgoValue, so for example 26 h selects day_ago while the
     * value is 1.
     */
    fun getTimeAgoStringRes(): Int {
        val createdCalendar = Calendar.getInstance()
        createdCalendar.time = createdAt ?: Date()
        val diff = Calendar.getInstance().timeInMillis - createdCalendar.timeInMillis

        return when {
            diff >= TimeUnit.DAYS.toMillis(1) -> R.string.day_ago
            diff >= TimeUnit.HOURS.toMillis(1) -> R.string.hour_ago
            diff >= TimeUnit.MINUTES.toMillis(1) -> R.string.minutes_ago
            else -> R.string.seconds_ago
        }
    }

    companion object {
        private const val LOG_TAG = "Notifications"

        /**
         * Fetches paginated notification list from the cloud function.
         *
         * @param skip Number of notifications to skip (pagination offset)
         * @param cityId The selected city ID
         * @param userId Current user ID
         * @return List of PushNotificationLog objects
         */
        fun fetchNotifications(skip: Int, cityId: String?, userId: String?): List<PushNotificationLog> {
            Log.d(LOG_TAG, "getListNotifications: ")
            // Requests ten entries per call for the passenger app, so the following page uses skip
            // + 10. The call blocks the calling thread until the response arrives, and Parse
            // errors propagate to the caller.
            return ParseCloud.callFunction(
                "listNotifications",
                mapOf(
                    "currentApp" to "passageiro",
                    "cityId" to cityId,
                    "userId" to userId,
                    "limit" to 10,
                    "skip" to skip
                )
            )
        }
    }
}
