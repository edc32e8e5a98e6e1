/*
 * Receives Firebase Cloud Messaging data messages and dispatches them to AppNotificationManager
 * according to their action. A message passes three checks in order: a JSON string under "data"
 * carrying a nested action, then a top-level action, and finally a top-level body shown as a
 * promotional notification. Each later check still runs unless an earlier branch returned.
 * Booked-ride actions read the ride cached in the Room database by bookedRaceId, and all ride
 * status actions go through defineStatusRace. New FCM tokens are forwarded to ParseClient.
 */
package com.galnodor.services

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galnodor.MobAppsApplication
import com.galnodor.core.AppNotificationManager
import com.galnodor.core.FirebaseTopicManager
import com.galnodor.core.ParseClient
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.PushNotificationLog
import com.galnodor.models.Ride2
import com.galnodor.ui.notification.NotificationActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * FCM message service that routes ride status, Pix payment, booked-ride,
 * force-update and promotional notifications.
 */
class NotificationService : FirebaseMessagingService() {

    companion object {
        private const val LOG_TAG = "NotificationService"

        // FCM action keys
        private const val KEY_ACTION = "action"
        private const val KEY_DATA = "data"

        // Firebase action values
        private const val ACTION_UPDATE_STATUS_RACE = "com.UpdateStatusRace"
        private const val ACTION_CANCEL_RACE = "com.CancelamentRace"
        private const val ACTION_PAYMENT_PIX = "paymentPix"
        private const val ACTION_RIDE_NOT_STARTED = "rideNotStarted"
        private const val ACTION_FORCE_UPDATE = "forceUpdate"
        private const val ACTION_DASH_RIDE_CANCELED = "DASH_RIDE_CANCELED"
        private const val ACTION_RELATE_DRIVER = "relateDriverToBookedRace"
        private const val ACTION_REMOVE_DRIVER = "removeDriverFromBookedRace"
        private const val ACTION_BOOKED_RIDE_STARTED = "bookedRideStarted"

        // Data keys
        private const val KEY_RIDE_ID = "rideId"
        private const val KEY_BOOKED_RACE_ID = "bookedRaceId"
        private const val KEY_NEW_RIDE_ID = "newRideId"
        /**
         * Ride id key read by status and Pix payloads, while rideNotStarted and bookedRideStarted
         * payloads use rideId instead.
         */
        private const val KEY_RIDE_ID_PT = "idCorrida"
        private const val KEY_STATUS = "status"
        private const val KEY_STATUS_ID = "statusId"
        /**
         * Same string as KEY_RIDE_ID. It is read from the top-level data map for
         * DASH_RIDE_CANCELED and from the JSON for rideNotStarted.
         */
        private const val KEY_RIDE_ID_DATA = "rideId"
        private const val KEY_REASON = "reason"
        private const val KEY_INTENSITY = "intensity"
        private const val KEY_VERSION_CODE = "versionCode"
        private const val KEY_BODY = "body"
        private const val KEY_TOTAL = "total"
        private const val KEY_TITLE = "title"
        /**
         * Same string as KEY_BODY.
         */
        private const val KEY_BODY_MESSAGE = "body"
        private const val KEY_IMAGE = "image"
        private const val KEY_LINK = "link"
        private const val KEY_COUPON = "coupon"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(LOG_TAG, "onMessageReceived: ${remoteMessage.data}")

        // Messages with an empty data map, such as notification-only pushes, are ignored here.
        if (remoteMessage.data.isNotEmpty()) {
            val data = remoteMessage.data

            // JSON payload nested under the "data" key
            if (data.containsKey(KEY_DATA)) {
                try {
                    // The value under "data" is itself a JSON string. Malformed JSON or a missing
                    // required field throws JSONException, which is caught below, so the message
                    // leaves this block and still reaches the top-level checks.
                    val jsonObject = JSONObject(data[KEY_DATA]!!)
                    // Branches are tested in order and the first match wins. An unknown action, or
                    // relate/remove without bookedRaceId, matches nothing.
                    when {
                        jsonObject.has(KEY_ACTION) &&
                            (jsonObject.get(KEY_ACTION).toString().equals(ACTION_UPDATE_STATUS_RACE, ignoreCase = true) ||
                             jsonObject.get(KEY_ACTION).toString().equals(ACTION_CANCEL_RACE, ignoreCase = true) ||
                             jsonObject.get(KEY_ACTION).toString().equals(ACTION_RIDE_NOT_STARTED, ignoreCase = true)) -> {
                            // There is no return here, so a status message still goes through the
                            // top-level and body checks afterwards.
                            defineStatusRace(jsonObject)
                        }
                        jsonObject.has(KEY_ACTION) &&
                            jsonObject.get(KEY_ACTION).toString().equals(ACTION_PAYMENT_PIX, ignoreCase = true) -> {
                            Log.d(LOG_TAG, "onMessageReceived: paymentPix ")
                            val rideId = jsonObject.getString(KEY_RIDE_ID_PT)
                            // A non-numeric total throws NumberFormatException, which is caught
                            // and logged below.
                            val total = jsonObject.getString(KEY_TOTAL).toDouble()
                            AppNotificationManager.launchRideInProgress(this, rideId, total)
                            // Returning stops all further routing for a Pix message.
                            return
                        }
                        jsonObject.has(KEY_ACTION) &&
                            jsonObject.get(KEY_ACTION).toString().equals(ACTION_RELATE_DRIVER, ignoreCase = true) &&
                            jsonObject.has(KEY_BOOKED_RACE_ID) -> {
                            alertBookedRaceAccept(jsonObject.getString(KEY_BOOKED_RACE_ID))
                        }
                        jsonObject.has(KEY_ACTION) &&
                            jsonObject.get(KEY_ACTION).toString().equals(ACTION_REMOVE_DRIVER, ignoreCase = true) &&
                            jsonObject.has(KEY_BOOKED_RACE_ID) -> {
                            alertBookedRaceCancel(jsonObject.getString(KEY_BOOKED_RACE_ID))
                        }
                        jsonObject.has(KEY_ACTION) &&
                            jsonObject.get(KEY_ACTION).toString().equals(ACTION_BOOKED_RIDE_STARTED, ignoreCase = true) -> {
                            // scheduleRideStarted checks for rideId and bookedRaceId itself and
                            // silently skips when either is absent.
                            scheduleRideStarted(jsonObject)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            // Top-level action routing
            if (data.containsKey(KEY_ACTION)) {
                val action = data[KEY_ACTION]

                // Force update
                if (action.equals(ACTION_FORCE_UPDATE, ignoreCase = true)) {
                    // intensity and versionCode are passed on as raw strings and may be null.
                    AppNotificationManager.updateRidePrice(
                        this,
                        data[KEY_INTENSITY],
                        data[KEY_VERSION_CODE]
                    )
                    return
                }

                // Top-level DASH_RIDE_CANCELED (when action is top-level in data)
                if (action.equals(ACTION_DASH_RIDE_CANCELED, ignoreCase = true)) {
                    try {
                        // Rebuilds the top-level fields into the nested shape defineStatusRace
                        // expects: rideId becomes idCorrida and statusId becomes status. If rideId
                        // is absent, put with null adds no key, getString then throws, and the
                        // catch below drops the message.
                        val jsonObject = JSONObject().apply {
                            put(KEY_ACTION, ACTION_DASH_RIDE_CANCELED)
                            put(KEY_RIDE_ID_PT, data[KEY_RIDE_ID_DATA])
                            put(KEY_STATUS, data[KEY_STATUS_ID])
                        }
                        defineStatusRace(jsonObject)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Returns even when parsing failed, so a cancellation never falls through to
                    // body handling.
                    return
                }
            }

            // Notification with a body in the data payload
            if (data[KEY_BODY] != null) {
                // The application object must be MobAppsApplication or the cast throws. The lambda
                // runs only if FirebaseTopicManager.handleNotification invokes it.
                applicationContext?.let {
                    (it as MobAppsApplication).getGraph().let { graph ->
                        FirebaseTopicManager.handleNotification(graph.getTopicStore(), remoteMessage) {
                            Log.d(LOG_TAG, "Message Notification Body: ${remoteMessage.data[KEY_BODY]}")
                            handleNotificationWithBody(remoteMessage.data)
                        }
                    }
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(LOG_TAG, "onNewToken: $token")
        // Each refreshed token is handed to ParseClient as soon as it arrives.
        ParseClient.updateDeviceToken(token)
    }

    /**
     * Loads the cached ride from the Room database and creates a Ride2 model.
     * Returns null if it cannot be loaded.
     */
    private fun loadRideFromDb(bookedRaceId: String): Ride2? {
        return try {
            // A missing row and any database or conversion error both end as null, and every
            // caller treats that as "do nothing".
            val cachedRide = AppRoomDatabase.getInstance(this).getScheduledRideDao().findById(bookedRaceId)
            cachedRide?.toModel()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Starts the scheduled ride for a booked race, using the ride cached in the Room database.
     */
    private fun scheduleRideStarted(jsonRide: JSONObject) {
        Log.d(LOG_TAG, "scheduleRideStarted: payload:${jsonRide}")
        if (!jsonRide.has(KEY_RIDE_ID)) return
        if (!jsonRide.has(KEY_BOOKED_RACE_ID)) return

        val rideId = jsonRide.getString(KEY_RIDE_ID)
        val bookedRaceId = jsonRide.getString(KEY_BOOKED_RACE_ID)

        // rideId comes from the payload, while the rest of the ride comes from the cached booking.
        val ride = loadRideFromDb(bookedRaceId) ?: return
        AppNotificationManager.startScheduledRide(this, ride, rideId)
    }

    /**
     * Handles booked-ride driver assignment ("relateDriverToBookedRace").
     * Loads the cached ride from Room DB and alerts the user.
     */
    private fun alertBookedRaceAccept(bookedRaceId: String) {
        Log.d(LOG_TAG, "alertBookedRaceAccept:")
        val ride = loadRideFromDb(bookedRaceId) ?: return
        // Only the cached time and date reach the notification.
        AppNotificationManager.showScheduleReminder(this, ride.time, ride.date)
    }

    /**
     * Handles booked-ride driver removal ("removeDriverFromBookedRace").
     * Loads the cached ride from Room DB and alerts the user.
     */
    private fun alertBookedRaceCancel(bookedRaceId: String) {
        Log.d(LOG_TAG, "alertBookedRaceCancel:")
        val ride = loadRideFromDb(bookedRaceId) ?: return
        AppNotificationManager.showScheduleUpcoming(this, ride.time, ride.date)
    }

    /** Shows and stores a notification built from a title/body payload. */
    private fun handleNotificationWithBody(data: Map<String, String?>) {
        Log.d(LOG_TAG, "handleNotificationWithBody:")
        // Missing fields become empty strings inside PushNotificationLog. The same log object
        // feeds both the tap intent and the in-app broadcast.
        val log = PushNotificationLog(
            title = data[KEY_TITLE] ?: "",
            message = data[KEY_BODY_MESSAGE] ?: "",
            coupon = data[KEY_COUPON],
            imageUrl = data[KEY_IMAGE],
            link = data[KEY_LINK]
        )

        val contentIntent = NotificationActivity.createIntent(this, log)
        // A null image or link is passed on as an empty string.
        AppNotificationManager.showPromoNotification(
            this,
            data[KEY_TITLE] ?: "",
            data[KEY_BODY_MESSAGE] ?: "",
            data[KEY_IMAGE] ?: "",
            data[KEY_LINK] ?: "",
            contentIntent
        )
        AppNotificationManager.broadcastNewNotification(this, log)
    }

    private fun defineStatusRace(jsonObject: JSONObject) {
        Log.d(LOG_TAG, "defineStatusRace:")
        // rideNotStarted carries rideId and reason instead of idCorrida and status, so it is split
        // off first.
        if (jsonObject.get(KEY_ACTION).toString().equals(ACTION_RIDE_NOT_STARTED, ignoreCase = true)) {
            val rideId = jsonObject.getString(KEY_RIDE_ID_DATA)
            val reason = jsonObject.getString(KEY_REASON)
            AppNotificationManager.handleRideNotStarted(this, rideId, reason)
            return
        }
        // A missing idCorrida or status throws JSONException to the caller. Both callers catch it,
        // and the update is then dropped.
        val rideId = jsonObject.getString(KEY_RIDE_ID_PT)
        val statusId = jsonObject.getString(KEY_STATUS)
        // newRideId is optional; when it is absent, null is passed on.
        val newRideId = if (jsonObject.has(KEY_NEW_RIDE_ID)) {
            jsonObject.getString(KEY_NEW_RIDE_ID)
        } else {
            null
        }
        AppNotificationManager.updateRideStatus(this, statusId, rideId, newRideId)
    }
}
