/*
 * Turns ride, schedule, chat, cashback and promo events into Android notifications and in-process
 * local broadcasts. Every builder names one of the channel IDs below, so
 * createNotificationChannels must run before posts appear on Android 8 and later. Ride status
 * changes enter through updateRideStatus, which checks the incoming ride ID and status against
 * those kept in appPreferences, stores the new status and hands off to a private handler. Each
 * handler updates preferences and broadcasts an action to any open screen, and when the app is in
 * the background it also launches a block on a Dispatchers.IO coroutine. Posting here goes through
 * sendNotification, and most tap targets are built by getActivityPendingIntent.
 */
package com.galnodor.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ridetype.RideElement
import com.bumptech.glide.Glide
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Driver
import com.galnodor.models.PushNotificationLog
import com.galnodor.models.Ride2
import com.galnodor.services.ForegroundService
import com.galnodor.ui.chat.ChatActivity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.ui.schedule.RideScheduleActivity
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.PendingIntentFlags
import com.galnodor.utils.SignatureUtils
import com.galnodor.workers.ScheduleRideManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * As an object it keeps one process-wide copy of cachedState. Everything else it remembers between
 * calls is read from and written to app.appPreferences.
 */
object AppNotificationManager {

    /**
     * Once a channel exists on a device, the user controls its settings, so changing an ID string
     * here registers a new channel rather than altering the old one.
     */
    private const val SCHEDULED_RIDE_CHANNEL_ID = "SCHEDULED_RIDE_REMINDER_CHANNEL_IDcom.mobapps.client.gocar"

    /**
     * Used by showNotification, so each new ride alert replaces the previous one in the tray
     * rather than stacking.
     */
    private const val RIDE_NOTIFICATION_ID = 244

    /**
     * Fixed ID, so a new cashback notice replaces the one still showing.
     */
    private const val CASHBACK_NOTIFICATION_ID = 321

    private const val SCHEDULED_REMINDER_NOTIFICATION_ID = 342

    private const val LOG_TAG = "AppNotificationManager"

    /**
     * Process-wide driver value that handleRideAccepted and startScheduledRide reset to null when
     * a ride begins. It is internal, so other code in the module reads and fills it.
     */
    internal var cachedState: Driver? = null

    private const val MOBAPPS_CHANNEL_ID = "MOBAPPS_com.mobapps.client.gocar"

    private const val RIDE_CHANNEL_ID = "RIDE_CHANNEL_IDcom.mobapps.client.gocar"

    private const val CHAT_CHANNEL_ID = "CHAT_CHANNEL_IDcom.mobapps.client.gocar"

    private const val DETAILS_CHANNEL_ID = "DETAILS_CHANNEL_IDcom.mobapps.client.gocar"

    private const val CASHBACK_CHANNEL_ID = "CASHBACK_CHANNEL_IDcom.mobapps.client.gocar"

    /**
     * Fixed ID, so each chat message replaces the previous chat notification.
     */
    private const val CHAT_NOTIFICATION_ID = 322

    /**
     * Used when posting promo notifications that have no image.
     */
    private const val DETAILS_NOTIFICATION_ID = 320

    /**
     * Has the same value, 342, as SCHEDULED_REMINDER_NOTIFICATION_ID. Every schedule notice uses
     * it, and showFullScreenNotification falls back to it when given no id, so all of these
     * replace one another in the tray.
     */
    private const val SCHEDULED_RIDE_NOTIFICATION_ID = 342

    /**
     * Registers the six channels in turn, reusing one variable. Each NotificationChannel is a new
     * object that is fully configured before its own createNotificationChannel call.
     */
    fun createNotificationChannels(context: Context) {

        // Channels exist only from Android 8 (O). On older versions NotificationCompat ignores the
        // channel ID and uses each builder's priority instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        Log.d(LOG_TAG, "initialize: creating channel")
        // getSystemService can return null, which is why every create call below uses a safe call.
        val notificationManager = context.getSystemService(NotificationManager::class.java)

        var channel = NotificationChannel(
            MOBAPPS_CHANNEL_ID,
            "push_service",
            NotificationManager.IMPORTANCE_DEFAULT
        )

        // VISIBILITY_PRIVATE shows only a redacted version of these notifications on a secure lock
        // screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        channel.lightColor = Color.BLUE

        notificationManager?.createNotificationChannel(channel)

        channel = NotificationChannel(
            RIDE_CHANNEL_ID,
            "ride_channel",
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.lightColor = Color.BLUE

        notificationManager?.createNotificationChannel(channel)

        channel = NotificationChannel(
            CHAT_CHANNEL_ID,
            "chat_notification",
            NotificationManager.IMPORTANCE_HIGH
        )

        notificationManager?.createNotificationChannel(channel)

        channel = NotificationChannel(
            DETAILS_CHANNEL_ID,
            "details_notification",
            NotificationManager.IMPORTANCE_HIGH
        )

        notificationManager?.createNotificationChannel(channel)

        channel = NotificationChannel(
            CASHBACK_CHANNEL_ID,
            "cashback_notification",
            NotificationManager.IMPORTANCE_HIGH
        )

        // The cast throws if the application object is not a MobAppsApplication.
        val app = context.applicationContext as MobAppsApplication
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()

        // The preference is read only when this runs. Android fixes a channel's sound when the
        // channel is first created, so changing the preference later does not alter an existing
        // cashback channel.
        if (app.appPreferences.isActiveSoundCashbackNotification) {
            val sound = Uri.parse(
                "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/${R.raw.cashback_sound}"
            )
            channel.enableVibration(true)
            channel.setSound(sound, audioAttributes)
        }

        notificationManager?.createNotificationChannel(channel)

        channel = NotificationChannel(
            SCHEDULED_RIDE_CHANNEL_ID,
            context.getString(R.string.scheduled_ride_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )

        // The description is what the system settings screen shows for this channel.
        channel.description = context.getString(R.string.scheduled_ride_channel_description)
        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * Parses typeSearch as an Int and returns silently on null or non-numeric input. For example,
     * "7" becomes 7, while "7a" or null stops here. A non-null message is saved with that number.
     * A null message skips the save, but ACTION_PRICE_UPDATED is still broadcast.
     */
    fun updateRidePrice(
        context: Context,
        message: String?,
        typeSearch: String?,
    ) {
        val type = typeSearch?.toIntOrNull() ?: return
        // Returns if applicationContext is null. The cast inside let still throws if the object
        // has another type.
        val app = context.applicationContext?.let { it as MobAppsApplication } ?: return

        message?.let {
            // localConfig is copied with versionToForceUpdate and forceUpdate replaced. Assigning
            // the copy back on the next line is the step that stores it.
            val config = app.appPreferences.localConfig.copy(
                versionToForceUpdate = type,
                forceUpdate = it
            )
            app.appPreferences.localConfig = config
        }

        val intent = Intent(ParseClassNames.ACTION_PRICE_UPDATED)
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
    }

    /**
     * Formats time and date into the reminder text and posts it with no tap target. Any exception
     * from posting is printed and swallowed, so callers never see a failure.
     */
    fun showScheduleReminder(
        context: Context,
        time: String,
        date: String,
    ) {
        val message = context.getString(R.string.schedule_ride_reminder_message, time, date)
        val title = context.getString(R.string.schedule_ride_title)
        val notification = createScheduledBuilder(context, title, message).build()

        try {
            sendNotification(
                context, notification, SCHEDULED_RIDE_NOTIFICATION_ID
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as showScheduleReminder, using the upcoming-ride title and message strings.
     */
    fun showScheduleUpcoming(
        context: Context,
        time: String,
        date: String,
    ) {
        val contentTitle = context.getString(R.string.schedule_ride_upcoming_title)
        val message = context.getString(R.string.schedule_ride_upcoming_message, time, date)
        val notification = createScheduledBuilder(context, contentTitle, message).build()

        try {
            sendNotification(
                context, notification, SCHEDULED_RIDE_NOTIFICATION_ID
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other schedule notices, this one opens a screen when tapped: the activity from
     * TrafficCorrida.createIntent. Passing FLAG_CANCEL_CURRENT to getActivityPendingIntent cancels
     * an existing matching PendingIntent (same request code 0 and an equal intent), so the new one
     * replaces it.
     */
    fun showScheduleStartingSoon(
        context: Context,
        time: String,
        date: String,
    ) {
        val intent = TrafficCorrida.createIntent(context)
        val flags = PendingIntentFlags.withFlags(PendingIntent.FLAG_CANCEL_CURRENT)
        val pendingIntent = getActivityPendingIntent(
            context, intent, flags
        )

        val title = context.getString(R.string.schedule_ride_title)
        val message = context.getString(R.string.schedule_ride_starting_soon_message, time, date)
        val notification = createScheduledBuilder(context, title, message)
            .setContentIntent(pendingIntent)
            .build()

        try {
            sendNotification(
                context, notification, SCHEDULED_RIDE_NOTIFICATION_ID
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The tap target opens RideScheduleActivity. The intent carries time, date, the instant flag
     * and the RIDE_WITHOUT_DRIVER_STATE state type.
     */
    fun showScheduleWithDriverState(
        context: Context,
        time: String,
        date: String,
        instant: Boolean,
    ) {
        val message = context.getString(R.string.schedule_ride_message, time, date)
        val title = context.getString(R.string.schedule_ride_title)
        val builder = createScheduledBuilder(context, title, message)
        val intent = RideScheduleActivity.createIntent(
            context,
            time,
            date,
            instant,
            ScheduleRideManager.RideStateType.RIDE_WITHOUT_DRIVER_STATE,
        )
        val pendingIntent = getActivityPendingIntent(
            context, intent, PendingIntentFlags.withFlags(PendingIntent.FLAG_CANCEL_CURRENT)
        )

        builder.setContentIntent(pendingIntent)
        val notification = builder.build()

        try {
            sendNotification(
                context, notification, SCHEDULED_RIDE_NOTIFICATION_ID
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the same fields as createScheduledBuilder inline and adds no tap target.
     */
    fun showScheduleSimple(
        context: Context,
        time: String,
        date: String,
    ) {
        val message = context.getString(R.string.schedule_ride_reminder_simple_message, time, date)
        val notification = NotificationCompat.Builder(
            context, SCHEDULED_RIDE_CHANNEL_ID
        )
            .setContentTitle(context.getString(R.string.schedule_ride_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_schedule_notification)
            .build()

        try {
            sendNotification(
                context, notification, SCHEDULED_RIDE_NOTIFICATION_ID
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The intent carries rideId and total and is broadcast locally to any live screen. Unless the
     * app is in the foreground with TrafficCorrida already active, the same intent then brings
     * that screen forward through a notification.
     */
    fun launchRideInProgress(
        context: Context,
        rideId: String,
        total: Double,
    ) {
        val intent = Intent(
            context,
            TrafficCorrida::class.java
        ).apply {
            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity may be called below with a
            // non-activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("rideId", rideId)
            putExtra("total", total)
            action = ParseClassNames.ACTION_RIDE_IN_PROGRESS
        }

        val app = context.applicationContext as MobAppsApplication
        // Stores the ride ID. handleRideReassigned later returns early when a finished status
        // arrives for this same ID.
        app.appPreferences.pixNotification = rideId

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        // The screen is already showing, so neither the coroutine nor any notification is started.
        if (MobAppsApplication.isForeground && TrafficCorrida.isActive)
            return

        // The holder is shared with the IO block. Calls to get() below read whatever it holds at
        // that moment, because the block runs concurrently and is not awaited.
        val categoryRef = AtomicReference<RideElement?>(
            SignatureUtils.getCategory(app, app.appPreferences.categoryId)
        )
        CoroutineScope(Dispatchers.IO).launch(block = RideIdSyncer(rideId, app, categoryRef, context))

        val title = context.getString(R.string.ride_started_title)
        val detailMessage = context.getString(R.string.ride_in_progress_message)

        // Open the screen directly where background activity starts work, otherwise use a full-screen intent
        when {
            // The first branch applies only when Build.MANUFACTURER differs from the named string
            // and the OS is below Android 10 (Q). For example, another maker's phone on Android 9
            // posts a normal notification and opens the screen directly, while the same phone on
            // Android 10 falls to else.
            !Build.MANUFACTURER.equals(
                "xiaomi",
                ignoreCase = true
            ) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                showNotification(
                    context,
                    title,
                    detailMessage,
                    categoryRef.get()!!,
                    intent
                )
                context.startActivity(intent)
            }

            else -> {
                // No id is passed, so this notification uses the SCHEDULED_RIDE_NOTIFICATION_ID
                // fallback.
                showFullScreenNotification(
                    context,
                    title,
                    detailMessage,
                    categoryRef.get()!!,
                    intent
                )
            }
        }
    }

    /**
     * Acts only on events for the ride stored in lastRideId, and drops a status equal to the one
     * already recorded. For example, with lastRideId "A" and lastRaceStatus S, the event (S, "A")
     * returns at once. A different status for "A" is stored and dispatched. Any event for ride "B"
     * is ignored, and nothing is stored.
     */
    fun updateRideStatus(
        context: Context,
        status: String,
        rideId: String,
        newRideId: String? = null,
    ) {
        Log.d(
            LOG_TAG,
            "updateStatusRace - RideId:$rideId Status:$status newRideId:$newRideId"
        )

        val app = context.applicationContext?.let { it as MobAppsApplication } ?: return
        val lastId = app.appPreferences.lastRideId

        if (app.appPreferences.lastRaceStatus == status &&
            lastId == rideId)
            return

        if (lastId == rideId) {
            // The status is saved before dispatch. An unrecognised status is therefore still
            // recorded, and a repeat of it is dropped by the guard above.
            app.appPreferences.lastRaceStatus = status

            when {
                status == RideStatusIds.STATUS_CANCELED_BY_CLIENT -> {
                    handleRideCanceled(
                        context,
                        app,
                        rideId,
                        newRideId = newRideId
                    )
                }

                // A finished status is routed to handleRideReassigned, which may skip everything
                // after clearing isClientIsEmbarked.
                status == RideStatusIds.STATUS_FINISHED -> {
                    handleRideReassigned(context, lastId, app)
                }

                status == RideStatusIds.STATUS_CANCELED_BY_DRIVER -> {
                    // The positional false is fromClient. newRideId is not forwarded on this path,
                    // so a driver cancel never carries NEW_RIDE_ID_KEY.
                    handleRideCanceled(
                        context,
                        app,
                        rideId,
                        false
                    )
                }

                status == RideStatusIds.STATUS_STARTED -> {
                    handleRideStarted(context, app, rideId)
                }

                status == RideStatusIds.STATUS_ACCEPTED -> {
                    // Acceptance is handled only while a request is pending. handleRideAccepted
                    // clears isRequestingRace, so a later accepted event for the same ride is
                    // ignored.
                    if (app.appPreferences.isRequestingRace) {
                        handleRideAccepted(context, app, rideId)
                    }
                }

                // This is the only status compared case-insensitively. The other branches need an
                // exact match.
                status.equals(RideStatusIds.STATUS_DRIVER_ON_SITE, ignoreCase = true) -> {
                    handleDriverOnSite(context, app, rideId)
                }
            }
        }
    }

    /**
     * Runs whether or not the app is in the foreground. It moves preferences into the meeting
     * state, clears cachedState, and launches RideStartHandler with the application passed in two
     * argument positions.
     */
    private fun handleRideAccepted(
        context: Context,
        app: MobAppsApplication,
        rideId: String,
    ) {
        Log.d(
            LOG_TAG,
            "rideAccept:  isForeground:${MobAppsApplication.isForeground}"
        )

        val categoryRef = AtomicReference<RideElement?>(
            SignatureUtils.getCategory(app, app.appPreferences.categoryId)
        )
        app.appPreferences.apply {
            isMeetingRequest = true
            isRequestingRace = false
            lastRaceStatus = RideStatusIds.STATUS_ACCEPTED
        }
        // A newly accepted ride loads its own driver summary.
        cachedState = null

        CoroutineScope(Dispatchers.IO).launch(block = RideStartHandler(rideId, context, categoryRef, app, app))
    }

    /**
     * Marks the client as embarked, then broadcasts ACTION_RIDE_STARTED. The RideRequestNotifier
     * block runs only when the app is in the background.
     */
    private fun handleRideStarted(
        context: Context,
        app: MobAppsApplication,
        rideId: String,
    ) {
        val intent = Intent(ParseClassNames.ACTION_RIDE_STARTED).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        app.appPreferences.isClientIsEmbarked = true
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        val categoryRef = AtomicReference<RideElement?>(
            SignatureUtils.getCategory(app, app.appPreferences.categoryId)
        )

        if (!MobAppsApplication.isForeground) {
            CoroutineScope(Dispatchers.IO).launch(block = RideRequestNotifier(rideId, categoryRef, context))
        }
    }

    /**
     * The two checks are independent. If TrafficCorrida is active while the app is backgrounded,
     * the screen gets the broadcast and the notifier still runs.
     */
    private fun handleDriverOnSite(
        context: Context,
        app: MobAppsApplication,
        rideId: String,
    ) {
        Log.d(LOG_TAG, "driverOnSite rideId:$rideId")

        val categoryRef = AtomicReference<RideElement?>(
            SignatureUtils.getCategory(app, app.appPreferences.categoryId)
        )

        if (TrafficCorrida.isActive) {
            val intent = Intent(ParseClassNames.ACTION_DRIVER_ON_SITE)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        if (!MobAppsApplication.isForeground) {
            CoroutineScope(Dispatchers.IO).launch(block = ActiveRideNotifier(rideId, categoryRef, context))
        }
    }

    /**
     * Clears the Pix-in-ride and embarked flags, broadcasts the client or driver cancel action,
     * and saves the tracking log. It then notifies through RaceCancelNotifier unless the ride
     * screen is visible in the foreground.
     */
    private fun handleRideCanceled(
        context: Context,
        app: MobAppsApplication,
        rideId: String,
        fromClient: Boolean = true,
        newRideId: String? = null,
    ) {
        Log.d(
            LOG_TAG,
            "rideCanceled rideId:$rideId newRideId:$newRideId"
        )

        // The flags are cleared before the broadcast, so receivers already see the reset
        // preferences.
        app.appPreferences.apply {
            isUsePixInRide = false
            isClientIsEmbarked = false
        }

        val actionId = if (fromClient) ParseClassNames.ACTION_RIDE_CANCELED_BY_CLIENT else ParseClassNames.ACTION_RIDE_CANCELED_BY_DRIVER

        val intent = Intent(actionId)
        // The extra is added only when a replacement ride ID exists. Receivers read it with
        // NEW_RIDE_ID_KEY.
        newRideId?.let {
            intent.putExtra(
                NEW_RIDE_ID_KEY,
                it
            )
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        // The tracking log is saved even when the foreground check below returns early.
        val rideManager = RideManager.getInstance()
        val database = AppRoomDatabase.getInstance(app)
        rideManager.saveTrackingLog(rideId, database)

        if (MobAppsApplication.isForeground && TrafficCorrida.isActive) {
            return
        }

        val categoryRef = AtomicReference<RideElement?>(
            SignatureUtils.getCategory(app, app.appPreferences.categoryId)
        )

        CoroutineScope(Dispatchers.IO).launch(
            block = RaceCancelNotifier(rideId, context, fromClient, newRideId, categoryRef)
        )
    }

    /**
     * Resets the embarked flag first. It then stops if launchRideInProgress already stored this
     * ride in pixNotification, so that ride gets no broadcast, service restart, log or
     * notification here.
     */
    private fun handleRideReassigned(
        context: Context,
        lastRideId: String,
        app: MobAppsApplication,
    ) {
        app.appPreferences.isClientIsEmbarked = false

        if (app.appPreferences.pixNotification == lastRideId) {
            return
        }

        val intent = Intent(ParseClassNames.ACTION_RIDE_REASSIGNED)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        // Restarts the foreground service before the tracking log is saved.
        ForegroundService.restartService(context)

        val rideManager = RideManager.getInstance()
        val database = AppRoomDatabase.getInstance(app)
        rideManager.saveTrackingLog(lastRideId, database)

        if (MobAppsApplication.isForeground && TrafficCorrida.isActive) {
            return
        }

        val categoryRef = AtomicReference<RideElement?>(
            SignatureUtils.getCategory(app, app.appPreferences.categoryId)
        )

        CoroutineScope(Dispatchers.IO).launch(block = RaceFinishNotifier(lastRideId, context, categoryRef, app))
    }

    /**
     * Public entry taking the application directly. RideEndNotifier runs only when the app is in
     * the background, and otherwise nothing is started.
     */
    fun handleDriverOnTheWay(
        context: Context,
        application: MobAppsApplication,
        rideId: String,
    ) {
        Log.d(LOG_TAG, "driverOnTheWay rideId:$rideId")

        val categoryRef = AtomicReference<RideElement?>(
            SignatureUtils.getCategory(application, application.appPreferences.categoryId)
        )

        if (!MobAppsApplication.isForeground) {
            CoroutineScope(Dispatchers.IO).launch(block = RideEndNotifier(rideId, context, categoryRef))
        }
    }

    /**
     * The reason string is used as the broadcast action, so receivers must register for that exact
     * string. The same reason is also passed to RideConfirmNotifier.
     */
    fun handleRideNotStarted(
        context: Context,
        rideId: String,
        reason: String,
    ) {
        Log.d(
            LOG_TAG,
            "handlerRideNotStarted - RideId:$rideId Reason:$reason"
        )

        val intent = Intent(reason)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        if (!MobAppsApplication.isForeground) {
            // The application lookup happens only in the background branch. A null
            // applicationContext skips the notifier but not the broadcast above.
            val app = context.applicationContext?.let { it as MobAppsApplication } ?: return
            val categoryRef = AtomicReference<RideElement?>(
                SignatureUtils.getCategory(app.applicationContext, app.appPreferences.categoryId)
            )

            CoroutineScope(Dispatchers.IO).launch(block = RideConfirmNotifier(rideId, app, categoryRef, reason))
        }
    }

    /**
     * Sets the same preferences as handleRideAccepted but skips the isRequestingRace check.
     * RideInProgressStarter receives the scheduled Ride2 along with the ride ID.
     */
    fun startScheduledRide(context: Context, scheduleRide: Ride2, rideId: String) {
        Log.d(
            LOG_TAG,
            "scheduleRideStart:  isForeground:${MobAppsApplication.isForeground}"
        )

        val app = context.applicationContext as MobAppsApplication
        val categoryRef = AtomicReference<RideElement?>(
            SignatureUtils.getCategory(app, app.appPreferences.categoryId)
        )

        app.appPreferences.apply {
            isMeetingRequest = true
            isRequestingRace = false
            lastRaceStatus = RideStatusIds.STATUS_ACCEPTED
        }
        cachedState = null

        CoroutineScope(Dispatchers.IO).launch(
            block = RideInProgressStarter(rideId, categoryRef, context, app, scheduleRide, app)
        )
    }

    /**
     * Posts an auto-cancelling, high-priority ride alert on the ride channel, using the category's
     * icon. Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent,
     * and the fixed RIDE_NOTIFICATION_ID replaces the earlier alert.
     */
    internal fun showNotification(
        context: Context,
        title: String,
        message: String,
        category: RideElement,
        intent: Intent,
    ) {
        Log.d(LOG_TAG, "showNotification title:$title message:$message")

        val flags = PendingIntentFlags.withFlags(PendingIntent.FLAG_CANCEL_CURRENT)
        val pendingIntent = getActivityPendingIntent(context, intent, flags, 0)

        val notification = NotificationCompat.Builder(context, RIDE_CHANNEL_ID)
            .setContentIntent(pendingIntent)
            .setTicker("com.mobapps.client.gocar")
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setColor(ContextCompat.getColor(context, R.color.notification_accent))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(category.smallIcon)
            .build()

        sendNotification(context, notification, RIDE_NOTIFICATION_ID)
    }

    /**
     * Uses the default FLAG_UPDATE_CURRENT, so extras in a matching existing PendingIntent are
     * refreshed rather than cancelled. The same PendingIntent serves as full-screen intent, tap
     * target and the open-app action.
     */
    internal fun showFullScreenNotification(
        context: Context,
        title: String,
        message: String,
        category: RideElement,
        intent: Intent,
        id: Int? = null,
    ) {
        Log.d(LOG_TAG, "showNotificationWithFullScreen:")

        val pendingIntent = getActivityPendingIntent(context, intent)

        // The vibration pattern alternates off and on times in ms: wait 0, buzz 250, pause 500,
        // buzz 1000, then 100 each. From Android 8 onward the channel's own vibration setting
        // governs instead.
        val builder = NotificationCompat.Builder(context, RIDE_CHANNEL_ID)
            .setSmallIcon(category.smallIcon)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(pendingIntent, true)
            .setContentIntent(pendingIntent)
            .setAllowSystemGeneratedContextualActions(false)
            .setAutoCancel(true)
            .setVibrate(
                longArrayOf(
                    0,
                    250,
                    500,
                    1000,
                    100,
                    100,
                    100
                )
            )
            .addAction(
                R.drawable.ic_call_notification,
                context.getString(R.string.open_app),
                pendingIntent
            )

        val notification = builder.build()
        sendNotification(context, notification, id ?: SCHEDULED_RIDE_NOTIFICATION_ID)
    }

    /**
     * Adds FLAG_IMMUTABLE on Android 12 (S) and later, where a mutability flag is required. For
     * example, FLAG_UPDATE_CURRENT passes unchanged on Android 11 but becomes FLAG_UPDATE_CURRENT
     * or FLAG_IMMUTABLE on Android 12.
     */
    private fun getActivityPendingIntent(
        context: Context,
        intent: Intent,
        flags: Int = PendingIntent.FLAG_UPDATE_CURRENT,
        requestCode: Int = 0,
    ): PendingIntent {
        Log.d(LOG_TAG, "getActivityPendingIntent:")

        var finalFlags = flags

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            finalFlags = finalFlags or PendingIntent.FLAG_IMMUTABLE
        }

        Log.d(LOG_TAG, "getActivityPendingIntent: flags:$finalFlags")

        return PendingIntent.getActivity(context, requestCode, intent, finalFlags)
    }

    /**
     * Returns an unbuilt builder so callers can still attach a content intent before build().
     */
    private fun createScheduledBuilder(
        context: Context,
        title: String,
        message: String,
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(
            context, SCHEDULED_RIDE_CHANNEL_ID
        )
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_schedule_notification)
    }

    /**
     * Posting under an id already showing replaces that notification. Exceptions from the system
     * service propagate, which is why the schedule methods wrap this call.
     */
    internal fun sendNotification(
        context: Context,
        notification: Notification,
        id: Int,
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(id, notification)
    }

    /**
     * Has no title and no tap target. Sound and vibration come from the cashback channel's
     * settings.
     */
    fun showCashbackNotification(
        context: Context,
        message: String,
    ) {
        val notification = NotificationCompat.Builder(
            context, CASHBACK_CHANNEL_ID
        )
            .setTicker("com.mobapps.client.gocar")
            .setContentText(message)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setSmallIcon(R.drawable.ic_cashback_notification)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()

        sendNotification(
            context,
            notification,
            CASHBACK_NOTIFICATION_ID
        )
    }

    /**
     * Returns, without posting, an ongoing service-category notification. Its ticker and title are
     * requesting_driver_running formatted with the app name.
     */
    fun getServiceDefaultNotification(context: Context): Notification {
        Log.d(LOG_TAG, "serviceDefaultNotification")

        val appName = context.getString(R.string.app_name)

        val resId = R.string.requesting_driver_running
        val message = context.getString(resId, appName)

        return NotificationCompat.Builder(context, RIDE_CHANNEL_ID)
            .setTicker(message)
            .setContentTitle(context.getString(resId, appName))
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setSmallIcon(R.drawable.ic_notification_small)
            .build()
    }

    /**
     * Returns, without posting, a service-category notification with a title and a finding-driver
     * text. Unlike the other two service notifications, it does not set ongoing.
     */
    fun getSearchingDriverNotification(context: Context): Notification {
        Log.d(LOG_TAG, "searchingDriverNotification")

        val message = context.getString(R.string.searching_driver)

        return NotificationCompat.Builder(context, RIDE_CHANNEL_ID)
            .setTicker(message)
            .setContentTitle(message)
            .setContentText(
                context.getString(R.string.finding_driver_message)
            )
            .setWhen(System.currentTimeMillis())
            .apply {
                setCategory(NotificationCompat.CATEGORY_SERVICE)
                setSmallIcon(R.drawable.ic_notification_small)
                setContentTitle(message)
            }
            .build()
    }

    /**
     * Returns, without posting, an ongoing notification that opens TrafficCorrida. Request code 1
     * keeps its PendingIntent separate from ones created with request code 0 for an equal intent.
     */
    fun getRideInProgressNotification(context: Context): Notification {
        Log.d(LOG_TAG, "getRideInProgressNotification:")

        val builder = NotificationCompat.Builder(context, RIDE_CHANNEL_ID)
            .setTicker(
                context.resources.getString(R.string.ride_in_progress)
            )
            .setContentTitle(context.getString(R.string.ride_in_progress))
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .setContentText(
                context.getString(R.string.track_your_ride_message)
            )
            .setWhen(System.currentTimeMillis())

        val app = context.applicationContext as MobAppsApplication
        val ride = app.appPreferences.currentRideService

        // Use the ride's category icon once a vehicle is assigned
        val iconId = if (ride?.vehicle != null) {
            // The category icon is used only when the current ride has a vehicle; otherwise the
            // generic small icon is used.
            val category = SignatureUtils.getRideCategory(context, ride)
            category.smallIcon
        } else {
            R.drawable.ic_notification_small
        }
        builder.setSmallIcon(iconId)

        builder.setContentTitle(context.getString(R.string.ride_in_progress))

        val intent = TrafficCorrida.createIntent(context)
        val flags = PendingIntentFlags.withFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(
            getActivityPendingIntent(context, intent, flags, 1)
        )

        return builder.build()
    }

    /**
     * ID 102 is shared by this method, showRideRequestOnService and showConfirmRideNotification,
     * so each replaces whatever the others posted.
     */
    fun showRideInProgressOnService(context: Context) {
        Log.d(LOG_TAG, "setRideInProgressNotificationOnService: ")
        sendNotification(context, getRideInProgressNotification(context), 102)
    }

    fun showRideRequestOnService(context: Context) {
        Log.d(LOG_TAG, "setRideRequestNotificationOnService: ")
        sendNotification(context, getSearchingDriverNotification(context), 102)
    }

    /**
     * Builds its PendingIntent directly rather than through getActivityPendingIntent. Before
     * Android 12 it passes flag 0, so a matching existing PendingIntent is reused as it is.
     */
    fun showConfirmRideNotification(context: Context, category: RideElement) {
        val intent = Intent(context, ConfirmActivity::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }

        )

        val builder = NotificationCompat.Builder(context, RIDE_CHANNEL_ID)

        builder.apply {
            // Title and text come from the category's getText on string arrays, so they follow the
            // chosen ride category.
            setContentTitle(category.getText(R.array.trip_arranged_title))
            setContentText(category.getText(R.array.offer_sent_message))
            setSmallIcon(category.smallIcon)
            setContentIntent(pendingIntent)
            setCategory(NotificationCompat.CATEGORY_SERVICE)
            setOngoing(true)
        }

        sendNotification(context, builder.build(), 102)
    }

    /**
     * Posts a chat alert with the default notification sound and a short buzz, then broadcasts
     * ACTION_NEW_MESSAGE_CHAT.
     */
    fun showChatNotification(context: Context, message: String) {
        val notificationBuilder = NotificationCompat.Builder(context, CHAT_CHANNEL_ID).apply {
            setContentTitle(context.resources.getString(R.string.chat_title_notification))
            setTicker(message)
            setContentText(message)
            setAutoCancel(true)
            setPriority(NotificationCompat.PRIORITY_MAX)
            setSmallIcon(R.drawable.ic_notification_chat)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setVibrate(longArrayOf(0, 150))
        }

        // A tap target is attached only while ChatManager.currentRide is set. Otherwise tapping
        // the notification opens nothing.
        ChatManager.currentRide?.let { dataService ->
            val pendingIntent = getActivityPendingIntent(
                context,
                ChatActivity.createIntent(context, dataService),
                PendingIntentFlags.withFlags(PendingIntent.FLAG_CANCEL_CURRENT)
            )
            notificationBuilder.setContentIntent(pendingIntent)
        }

        val notification = notificationBuilder.build()
        sendNotification(context, notification, CHAT_NOTIFICATION_ID)

        // The broadcast happens after posting. A null applicationContext skips only the broadcast.
        val app = context.applicationContext?.let { it as MobAppsApplication } ?: return
        val intent = Intent("ACTION_NEW_MESSAGE_CHAT")
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
    }

    /**
     * All text parameters default to empty strings, and the caller's intent becomes the tap
     * target. An empty link adds no action button. A blank image posts immediately under
     * DETAILS_NOTIFICATION_ID.
     */
    fun showPromoNotification(
        context: Context,
        title: String = "",
        message: String = "",
        image: String = "",
        link: String = "",
        intent: Intent,
    ) {

        val flags = PendingIntentFlags.withFlags(PendingIntent.FLAG_CANCEL_CURRENT)
        val pendingIntent = getActivityPendingIntent(
            context, intent, flags
        )

        val builder = NotificationCompat.Builder(context, MOBAPPS_CHANNEL_ID)
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setVibrate(
                longArrayOf(
                    0,
                    250,
                    500,
                    1000,
                    100,
                    100,
                    100
                )
            )
            .setContentIntent(pendingIntent)

        // The view intent differs from the tap intent in action and data, so both PendingIntents
        // coexist even though they share flags and request code 0.
        if (link.isNotEmpty()) {
            val seeDetailsIntent = Intent(Intent.ACTION_VIEW)
            seeDetailsIntent.setData(Uri.parse(link))
            val seeDetailsPendingIntent = getActivityPendingIntent(
                context, seeDetailsIntent, flags
            )
            builder.addAction(
                android.R.drawable.ic_menu_view,
                context.getString(R.string.see_details),
                seeDetailsPendingIntent
            )
        }

        // In this branch nothing is posted here. The builder is handed to
        // BigPictureNotificationTarget along with the Glide bitmap load.
        if (image.isNotBlank()) {
            Glide.with(context)
                .asBitmap()
                .load(image)
                .into(BigPictureNotificationTarget(builder, context))
        } else {
            val notification = builder
                .build()
            sendNotification(
                context,
                notification,
                DETAILS_NOTIFICATION_ID
            )
        }
    }

    /**
     * The extra uses the Parcelable or Serializable overload of putExtra, so PushNotificationLog
     * must be one of those types for this to compile.
     */
    fun broadcastNewNotification(context: Context, notification: PushNotificationLog) {
        val app = context.applicationContext?.let { it as MobAppsApplication } ?: return
        val intent = Intent("NEW_NOTIFICATION")
        intent.putExtra("notification", notification)
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
    }

    /**
     * The extra key under which handleRideCanceled puts the replacement ride ID on its cancel
     * broadcast.
     */
    const val NEW_RIDE_ID_KEY = "NEW_RIDE_ID_ARG_KEY"
}
