/*
 * Keeps a foreground notification that matches the session's last ride status. While a ride id is
 * known, it also holds a real-time subscription whose messages become local broadcasts,
 * notification updates, stored track points and in-drive proposals. onStartCommand picks the
 * notification and subscribes. Local command broadcasts switch the notification, resubscribe, or
 * publish a status payload. Real-time callbacks first filter by the tracked ride, then send each
 * message by its "type" to a handler. All of them share consumerOn, lastRideId and currentAction.
 * onCreate registers every observer, listener and receiver, and onDestroy removes them again.
 */
package com.galnodor.services

import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.ServiceCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnodor.MobAppsApplication
import com.galnodor.core.AppNotificationManager
import com.galnodor.core.ChatManager
import com.galnodor.core.ParseClient
import com.galnodor.data.AppPreferences
import com.galnodor.data.RideStatusIds
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.Track
import com.galnodor.models.DriveProposal
import com.galnodor.services.realtime.RealTimeMessageClient
import com.galnodor.ui.riderequest.AbstractRideRequestActivity
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * Foreground service that keeps the app's real-time connection alive in the background
 * and shows a persistent notification while the user has an active ride.
 *
 * ## Responsibilities
 * - **Real-time connection**: subscribes through [RealTimeMessageClient] (driver location, status, `IN_DRIVE`).
 * - **Location feed**: rebroadcasts `location` messages locally so in-app listeners can follow the driver.
 * - **Chat**: forwards [ChatManager] new-message callbacks to a notification.
 *
 * ## Broadcasts
 * | Action | Emitted when | Extras |
 * |--------|--------------|--------|
 * | [DRIVER_LOCATION_UPDATE_ACTION] | each `location` payload | `lat`, `lng`, `type`, `rotation` |
 * | [CONNECTION_CHANGED_ACTION] | real-time connection change | `isConnected` |
 */
class ForegroundService : Service(), CoroutineScope, RealTimeMessageClient.MessageObserver,
	RealTimeMessageClient.ConnectionObserver, ChatManager.MessageListener {
	
	/**
	 * The session is read from the application once, on first use, and then cached for the life of
	 * the service. Kotlin's lazy also caches a null result, so it is never looked up again.
	 */
	private val userSessionLazy: AppPreferences? by lazy { loadSession(this) }

	/**
	 * SupervisorJob keeps one failed child coroutine from cancelling the others. Every launch here
	 * runs on the main dispatcher.
	 */
	private val job = SupervisorJob()
	override val coroutineContext: CoroutineContext
		get() = job + Dispatchers.Main
	
	/**
	 * This flag only hints that the ride channel is subscribed. subscribeLocationConsumer
	 * re-checks it against RealTimeMessageClient.isSubscribed before skipping. It is written by
	 * subscribeLocationConsumer, onConnectionChanged, onMessage and onDestroy.
	 */
	private var consumerOn = false
	
	/**
	 * This is the ride whose channel "<id>gocar" is subscribed. onMessage also uses it to drop
	 * messages for other rides, and track points are tagged with it.
	 */
	private var lastRideId: String? = null
	
	/**
	 * Holds the notification now shown: NEW_RIDE_REQUEST_ACTION, RIDE_IN_PROGRESS_ACTION, or ""
	 * for the default one. A repeat broadcast of the same action then skips reposting.
	 */
	private var currentAction: String = ""

	/**
	 * This receiver gets only in-process LocalBroadcastManager commands, registered in onCreate
	 * for three actions.
	 */
	private val commandReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent?) {
			Log.d(TAG, "broadcastReceiver onReceive: action:" + intent?.action)
			when (intent?.action) {
				NEW_RIDE_REQUEST_ACTION -> {
					// A repeated request broadcast does not repost the notification, but it still
					// runs the subscription check below.
					if (currentAction != NEW_RIDE_REQUEST_ACTION) {
						currentAction = NEW_RIDE_REQUEST_ACTION
						AppNotificationManager.showRideRequestOnService(this@ForegroundService)
					}
					// It resubscribes only when the consumer is off or the session's ride id has
					// changed. For example, with lastRideId "A" and the session now holding "B",
					// it subscribes to "Bgocar".
					getSession()?.getLastRideId()?.let {
						if (!consumerOn || lastRideId != it) {
							lastRideId = it
							subscribeLocationConsumer()
						}
					}
				}
				RIDE_IN_PROGRESS_ACTION -> {
					if (currentAction != RIDE_IN_PROGRESS_ACTION) {
						currentAction = RIDE_IN_PROGRESS_ACTION
						AppNotificationManager.showRideInProgressOnService(this@ForegroundService)
					}
					getSession()?.getLastRideId()?.let {
						if (!consumerOn || lastRideId != it) {
							lastRideId = it
							subscribeLocationConsumer()
						}
					}
				}
				SEND_STATUS_RIDE_ACTION -> {
					// A broadcast without a rideId extra is dropped whole. A null status leaves
					// the "status" key out, because JSONObject.put with a null value removes the
					// mapping.
					val rideId = intent.extras?.getString("rideId") ?: return
					val status = intent.extras?.getString("status")
					val payload = JSONObject()
					payload.put("type", STATUS_KEY)
					payload.put(STATUS_KEY_LEGACY, status)
					payload.put("rideId", rideId)
					// The routing key joins the ride id to the channel suffix. For example, rideId
					// "42" gives "status-42gocar".
					payload.put("ROUTING_KEY", "status-" + rideId + "gocar")
					Log.d(TAG, "send status update idRide:$rideId payload:$payload")
					sendRealtimePayload(payload)
				}
			}
		}
	}
	
	private fun loadSession(service: ForegroundService): AppPreferences? {
		val app = service.application as MobAppsApplication?
		return app?.getAppPreferences()
	}

	private fun getSession(): AppPreferences? = userSessionLazy
	
	// MARK: - NOTIFICATIONS
	private fun startForegroundNotification() {
		try {
			var notification: Notification
			val session = getSession()
			// The checks run in order. A request whose status equals statusSearchingDriver
			// (ignoring case) shows the searching notification. Otherwise an unlisted status shows
			// the in-progress one, and anything else gets the default. currentAction is set to
			// match, so later broadcasts of the same action do not repost.
			if (session?.isRequestingRace() == true && session.getLastRaceStatus().equals(RideStatusIds.statusSearchingDriver, true)) {
				// Search driver
				currentAction = NEW_RIDE_REQUEST_ACTION
				notification = AppNotificationManager.getSearchingDriverNotification(this)
			} else if(RideStatusIds.isUnlistedStatus(session?.getLastRaceStatus())) {
				currentAction = RIDE_IN_PROGRESS_ACTION
				notification = AppNotificationManager.getRideInProgressNotification(this)
			} else {
				currentAction = ""
				notification = AppNotificationManager.getServiceDefaultNotification(this)
			}

			// The location foreground type is passed only on Q and later, and 0 is passed before
			// that.
			ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION else 0)

			// Once the notification is up, it resubscribes under the same rule the command
			// receiver uses.
			val id: String? = getSession()?.getLastRideId()
			if (id != null) {
				Log.d(TAG, "startForeground: lastRideId is valid!")
				
				if (!consumerOn || lastRideId != id) {
					lastRideId = id
					subscribeLocationConsumer()
				}
				
			} else {
				Log.d(TAG, "startForeground: lastRideId is null!")
			}
		} catch (err: Exception) {
			err.printStackTrace()
			Log.d(TAG, "startForeground: Fail!")
			// Any failure while building or posting the notification stops the service instead of
			// leaving it running without a foreground notification.
			stopSelf()
		}
	}
	
	// MARK: - REAL TIME CONSUME
	private fun subscribeLocationConsumer() {
		
		// Only a config that sets realTimeIsEnable to false stops it here; a missing config lets
		// the subscription go ahead. sendRealtimePayload needs the flag to be true.
		if ((getSession()?.getLocalConfig() != null && getSession()?.getLocalConfig()?.realTimeIsEnable == false)) {
			Log.d(TAG, "realTime is not enable!")
			return
		}

		val id: String? = lastRideId
		if (id == null) {
			Log.d(TAG, "Current Ride is null!")
			return
		}

		// For example, ride "42" maps to channel "42gocar". onMessage accepts channels that
		// contain the ride id.
		val channelKey = id + "gocar"
		// It skips only when both the local flag and the client's own subscription state agree.
		if (consumerOn && RealTimeMessageClient.getInstance().isSubscribed(channelKey)) {
			Log.d(TAG, "Consumer already on!")
			return
		}
		
		Log.d(TAG, "subscribeLocationConsumer:")
		// The flag is set before the coroutine runs. Once connected, it is replaced by the
		// hasChannel result, or reset to false if an error is thrown.
		consumerOn = true
		
		launch {
			try {
				val user = ParseClient.ensureClient().client ?: return@launch
				val realTimeClient = RealTimeMessageClient.getInstance()
				if (realTimeClient.isSubscribed(channelKey)) {
					// Already subscribed
					return@launch
				}

				// Values are null where config fields are missing. The connection name is "<user
				// objectId>-gocar", the same one sendRealtimePayload uses.
				val params = HashMap<String, String?>().apply {
					put("SERVER_URL_KEY", getSession()?.getLocalConfig()?.realTimeUrl)
					put("CONNECTION_NAME", user.objectId + "-gocar")
					put("HEARTBEAT_INTERVAL", getSession()?.getLocalConfig()?.realTimeHeartbeatInterval?.toString())
					put("NETWORK_RECOVERY_INTERVAL", getSession()?.getLocalConfig()?.realTimeNetworkRecoveryInterval?.toString())
				}
				realTimeClient.connect(params)
				realTimeClient.publish(user.objectId + "-gocar")
				// The channel is confirmed only after connect and publish, so consumerOn reflects
				// what the client actually holds.
				consumerOn = realTimeClient.hasChannel(channelKey)
			} catch (err: Exception) {
				consumerOn = false
				Log.d(TAG, "subscribeLocationConsumer Error:" + err.message)
				err.printStackTrace()
			}
		}
	}
	
	/**
	 * Called from handleLocationUpdate on the main thread. Insert errors are printed and
	 * swallowed, so a failed write never affects the location broadcast, which is already sent.
	 */
	private fun addTrackPoint(rideId: String, lat: Double, lng: Double) {
		Log.d(TAG, "addTrackPoint")
		
		try {
			val db = AppRoomDatabase.getInstance(this)
			val dao = db.getTrackDao()
			
			val currentTime = Date().time
			// All driver points share trackId "driverPosition" and are told apart by idRace and a
			// millisecond timestamp.
			dao.insert(Track(lat = lat, lon = lng, createdAt = currentTime, trackId = "driverPosition", idRace = rideId))
		} catch (err: Exception) {
			err.printStackTrace()
		}
	}

	/** Rebroadcasts a driver `location` real-time payload to in-app listeners. */
	private fun handleLocationUpdate(lastMessage: JSONObject) {
		// These throw if the server omits a field, and the exception propagates to the caller on the
		// main thread.
		val lat = lastMessage.getDouble("lat")
		val lng = lastMessage.getDouble("lng")
		val type = lastMessage["type"] as String
		
		// Broadcast the data
		val broadcastManager = LocalBroadcastManager.getInstance(this)
		val intent = Intent(DRIVER_LOCATION_UPDATE_ACTION).apply {
			putExtra("lat", lat)
			putExtra("lng", lng)
			putExtra("type", type)
			// A missing rotation throws here, after lat and lng are read but before anything is
			// broadcast.
			val rotation = lastMessage.getDouble("rotation")
			putExtra("rotation", rotation)
		}
		broadcastManager.sendBroadcast(intent)
		
		// Add track
		lastRideId?.let { rideId ->
			val status = getSession()?.getLastRaceStatus()
			// Only accepted and in-progress statuses record points. Locations received earlier or
			// later are broadcast but not stored.
			if (status == RideStatusIds.statusAccepted || status == RideStatusIds.statusInProgress) {
				addTrackPoint(rideId, lat, lng)
			}
		}
	}

	/**
	 * Does nothing while no ride is tracked.
	 */
	private fun handleStatusUpdate(newStatus: String) {
		lastRideId?.let {
			AppNotificationManager.updateRideStatus(this, newStatus, it)
		}
	}

	private fun handleInDrive(lastMessage: JSONObject) {
		// Only a message carrying "data" while the session is in drive is handled.
		val active = (getSession()?.getIsInDrive() == true) && lastMessage.has("data")
		if (active) {
			val data = lastMessage.getString("data")
			val driveProposal = DriveProposal.fromJson(data)

			// Runs only when the session is in drive and the message has "data". The string is
			// parsed by DriveProposal.fromJson and then handed to the ride request screen.
			AbstractRideRequestActivity.sendNewInDriveProposal(this, driveProposal)
		}
	}
	
	private fun broadcastConnectionChanged(connected: Boolean) {
		val broadcastManager = LocalBroadcastManager.getInstance(this)
		val intent = Intent(CONNECTION_CHANGED_ACTION).apply {
			putExtra("isConnected", connected)
		}
		broadcastManager.sendBroadcast(intent)
	}
	
	private fun sendRealtimePayload(lastMessage: JSONObject): Job {
		// Runs under the service's SupervisorJob on the main dispatcher. With no session, a config
		// that does not enable real time, or no Parse user, nothing is sent. connect returns the
		// client that then sends the payload.
		return CoroutineScope(this.coroutineContext).launch {
			try {
				val prefs = getSession() ?: return@launch
				if ((prefs.getLocalConfig() != null && prefs.getLocalConfig()?.realTimeIsEnable == true)) {
					Log.d(TAG, "realTimeSend: payload info: ${lastMessage.toString()}")
					val user = ParseClient.ensureClient().client ?: return@launch

					val params = HashMap<String, String?>().apply {
						put("SERVER_URL_KEY", getSession()?.getLocalConfig()?.realTimeUrl)
						put("CONNECTION_NAME", user.objectId + "-gocar")
					}
					val realTimeClient = RealTimeMessageClient.getInstance().connect(params)
					realTimeClient.handleEvent(lastMessage)
				}
			} catch (err: Exception) {
				Log.d(TAG, "realTimeSend Fail message:" + err.message)
				err.printStackTrace()
			}
		}
	}
	
	// MARK: - SERVICE LIFECYCLE
	override fun onBind(intent: Intent): IBinder? {
		Log.d(TAG, "onBind: ")
		return null // We're running a standalone service, not binding to it
	}
	
	override fun onCreate() {
		super.onCreate()
		Log.d(TAG, "onCreate: ")
		// Observers and the chat listener are registered before any traffic can arrive. onDestroy
		// removes this same set.
		RealTimeMessageClient.registerObserver(this)
		RealTimeMessageClient.registerConnectionObserver(this)
		
		ChatManager.registerListener(this)

		val filter = IntentFilter().apply {
			addAction(SEND_STATUS_RIDE_ACTION)
			addAction(NEW_RIDE_REQUEST_ACTION)
			addAction(RIDE_IN_PROGRESS_ACTION)
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, filter)
	}
	
	override fun onDestroy() {
		Log.d(TAG, "onDestroy: ")

		// Dispatchers.Main posts this coroutine, so the disconnect runs after the unregister calls
		// below have finished. This instance therefore gets no callbacks it might cause.
		launch {
			val realTimeClient = RealTimeMessageClient.getInstance()
			realTimeClient.disconnect()

			ChatManager.stopListening()
			consumerOn = false
		}
		RealTimeMessageClient.unregisterObserver(this)
		RealTimeMessageClient.unregisterConnectionObserver(this)

		LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver)
		
		super.onDestroy()

		// With a session, chat is also unsubscribed for it; without one, only the listener is
		// removed.
		val prefs = getSession()
		if (prefs != null) {
			ChatManager.unregisterListenerAndUnsubscribe(this, prefs)
		} else {
			ChatManager.unregisterListener(this)
		}
	}
	
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		Log.d(TAG, "onStartCommand: ")
		// Every start command, redelivered ones included, rebuilds the notification from the
		// current session and re-checks the subscription.
		startForegroundNotification()
		
		return START_REDELIVER_INTENT // Tells the system to recreate the service if it is killed
	}
	
	// MARK: - REALTIME MESSAGE OBSERVER
	override suspend fun onConnectionChanged(connected: Boolean) {
		Log.d(TAG, "realTimeConnectionChanged:")

		// The connection state is broadcast on every change, before the flag is updated.
		runOnMain { broadcastConnectionChanged(connected) }

		// On connect it resubscribes only if the flag was false. After that the flag mirrors the
		// connection, so a disconnect makes the next connect call subscribeLocationConsumer.
		if (connected) {
			if (!consumerOn) {
				subscribeLocationConsumer()
			}
		}
		
		consumerOn = connected
	}
	
	override suspend fun onMessage(channel: String, lastMessage: JSONObject) {
		Log.d(TAG, "onReceived key:" + channel + " payload:" + lastMessage)
		// Any incoming message counts as proof that the consumer is alive.
		consumerOn = true

		lastRideId?.let {
			// This is a substring check: with ride "42", the channel "42gocar" passes. When no
			// ride is tracked, every channel passes.
			if (!channel.contains(it)) {
				Log.d(TAG, "onReceived: payload received is from another ride!")
				return
			}
		}

		if (lastMessage.has("type")) {
			// Messages without "type", or with a type not listed here, are ignored. Each handler
			// runs through runOnMain.
			when (lastMessage["type"]) {
				RIDE_ACCEPTED_TYPE -> lastRideId?.let { rideId ->
					AppNotificationManager.updateRideStatus(this, RideStatusIds.statusAccepted, rideId)
				}
				STATUS_KEY -> {
					if (!lastMessage.has(STATUS_KEY)) return

					val newStatus = lastMessage[STATUS_KEY].toString()
					// When duplicateRideOnDriverCancel is true, a statusCanceledByDriver update is
					// dropped here and the notification is left unchanged.
					val isDuplicateRideOnDriverCancel = getSession()?.getLocalConfig()?.duplicateRideOnDriverCancel == true
					if (newStatus == RideStatusIds.statusCanceledByDriver && isDuplicateRideOnDriverCancel) {
						return
					}
					runOnMain { handleStatusUpdate(newStatus) }
				}
				IN_DRIVE_TYPE -> {
					Log.d(TAG, "onReceived: IN_DRIVE")
					runOnMain { handleInDrive(lastMessage) }
				}
				LOCATION_TYPE -> runOnMain { handleLocationUpdate(lastMessage) }
			}
		}
	}
	
	// MARK: - CHAT LISTENER
	override fun onMessageReceived(message: ChatManager.ChatMessage) {
		Log.d(TAG, "onNewMessage: ")
		
		// Show notification
		if (message.status == ChatManager.MessageStatus.RECEIVED) {
			AppNotificationManager.showChatNotification(this, message.message)
		}
	}
	
	companion object {
		private const val TAG = "ForegroundService"
		/**
		 * [LocalBroadcastManager] action emitted for each driver location payload.
		 * Extras: `lat` (Double), `lng` (Double), `type` (String), `rotation` (Double).
		 */
		const val DRIVER_LOCATION_UPDATE_ACTION = "DRIVER_LOCATION_UPDATE"
		/**
		 * [LocalBroadcastManager] action emitted when the real-time connection connects or disconnects.
		 * Extra: `isConnected` (Boolean).
		 */
		const val CONNECTION_CHANGED_ACTION = "CONNECTION_CHANGED"
		/** Local broadcast action to publish a status update (`status` type) on the ride's channel. */
		const val SEND_STATUS_RIDE_ACTION = "SEND_STATUS_RIDE"
		/** Local broadcast action to (re)start notification + real-time subscription for a new ride request. */
		const val NEW_RIDE_REQUEST_ACTION = "ACTION_NEW_RIDE_REQUEST"
		/** Local broadcast action to (re)start notification + real-time subscription for an in-progress ride. */
		const val RIDE_IN_PROGRESS_ACTION = "ACTION_RIDE_IN_PROGRESS"
		const val STATUS_CANCELLED = "STATUS_CANCELLED"
		const val IN_DRIVE_TYPE = "IN_DRIVE"
		private const val RIDE_ACCEPTED_TYPE = "ride_accepted"
		private const val STATUS_KEY = "status"
		private const val LOCATION_TYPE = "location"
		private const val STATUS_KEY_LEGACY = "status"
		const val NOTIFICATION_ID = 102
		/**
		 * Scans all running services (no limit) for this class name. Any exception leaves the
		 * result false.
		 */
		fun isRunning(context: Context): Boolean {
			Log.d(TAG, "isRunning:")
			var isRunning = false
			try {
				val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
				isRunning = manager.getRunningServices(Int.MAX_VALUE).firstOrNull {
					ForegroundService::class.java.name == it.service.className
				} != null
			} catch (err: Exception) {
				err.printStackTrace()
			}
			Log.d(TAG, "isRunning: $isRunning")

			return isRunning
		}

		/** Starts the service (foreground on API 26+, normal start otherwise). */
		fun startService(instance: MobAppsApplication) {
			Log.d(TAG, "startForegroundService: ")

			val intent = Intent(instance, ForegroundService::class.java)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				instance.startForegroundService(intent)
			} else {
				instance.startService(intent)
			}
		}

		/**
		 * Both stop and stopTracking do exactly what stopService does.
		 */
		fun stop(context: Context) = stopService(context)

		fun stopTracking(context: Context) = stopService(context)

		/**
		 * Stops the service first, then starts it again. The application context must be a
		 * MobAppsApplication.
		 */
		fun restartService(context: Context) {
			stopService(context)
			startService(context.applicationContext as MobAppsApplication)
		}

		/** Stops the service if it is currently running. */
		fun stopService(context: Context) {
			Log.d(TAG, "stopService:")
			val isForegroundRunning = isRunning(context)
			// When the service is not running, no stop intent is sent.
			if (isForegroundRunning) {
				Log.d(TAG, "stopService: requesting stop!")
				val intent = Intent(context, ForegroundService::class.java)
				context.stopService(intent)
			}
		}
	}
}
