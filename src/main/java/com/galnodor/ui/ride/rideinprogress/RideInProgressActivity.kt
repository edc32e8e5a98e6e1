/*
 * Drives the passenger's screen while a ride is under way: the driver's marker moving on a map,
 * the route polylines, the ETA line and the dialogs for cancellation, chat, sharing and
 * confirmation codes. The presenter feeds it through showPolyline (a route with its distance and
 * duration) and onDriverLocationUpdate (a driver position, requested every 15 s by the timer that
 * startMarkerAnimation sets up). Each position trims routePoints to the part still ahead, snaps
 * and animates the marker, and asks for a new route when the driver leaves the current one;
 * polylineUpdating stays true from that request until showPolyline answers, so requests do not
 * pile up. The session manager's lastRaceStatus decides whether the target is the passenger's own
 * location or the ride's pickup point. Markers can only be drawn after onMapReady has stored the
 * map, so setupDriverMarkers does nothing before that.
 */
package com.galnodor.ui.ride.rideinprogress

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowInsets
import androidx.annotation.OptIn
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import categories.MarkerIconProvider
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.badge.ExperimentalBadgeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.AppNotificationManager
import com.galnodor.core.LogManager
import com.galnodor.data.RideStatusIds
import com.galnodor.databinding.FragmentRideInProgressBinding
import com.galnodor.models.Driver
import com.galnodor.models.Ride
import com.galnodor.models.Service2
import com.galnodor.models.Waypoint
import com.galnodor.services.ForegroundService
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.chat.ChatActivity
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.ridecancel.CancelRideActivity
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.utils.CallbackTimerTask
import com.galnodor.utils.Debouncer
import com.galnodor.utils.MapHelper
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.MarkerBuilder
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.PhoneUtils
import com.galnodor.utils.ResourceUtils
import com.galnodor.utils.dialogs.CancelReasonDialogBuilder
import com.galnodor.utils.dialogs.ConfirmDialogBuilder
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.dialogs.DriverDialog
import com.galnodor.utils.dialogs.MessageDialog
import com.galnodor.utils.dialogs.ShareActionDialog
import com.galnodor.utils.dialogs.ShareRideDialog
import com.galnodor.utils.dpToPx
import com.galnodor.utils.formatKm
import com.galnodor.utils.gone
import com.galnodor.utils.postOnMainDelayed
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import com.parse.ParseGeoPoint
import com.parse.ParseObject
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ceil
import kotlin.math.min

/**
 * The map and its contents are driven through the OnMapReadyCallback and camera-listener
 * interfaces. presenter, mapFragment, category, driver and vehicle are never assigned in this
 * class, so they must be set from outside before the methods that dereference them run.
 */
open class RideInProgressActivity : BaseActivity(),
    RideInProgressView, OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener {

    /**
     * Inflated in onCreate; any method that touches the views before onCreate will throw because
     * the property is lateinit.
     */
    lateinit var binding: FragmentRideInProgressBinding

    /**
     * Null until onMapReady; every map call goes through ?. so updates that arrive earlier are
     * dropped.
     */
    @JvmField
    protected var map: GoogleMap? = null
    /**
     * Set to true in onMapReady and never reset here.
     */
    @JvmField
    protected var mapReady = false
    // Last position shown for the driver marker
    @JvmField
    protected var driverPoint: ParseGeoPoint? = null
    /**
     * Raw latest position reported for the driver, whereas driverPoint follows the marker and can
     * be snapped onto the route.
     */
    @JvmField
    protected var currentDriverPoint: ParseGeoPoint? = null
    /**
     * Full route in gray; the black polyline is drawn over it and grown by the progress animator,
     * then kept in sync by polylineListener.
     */
    @JvmField
    protected var grayPolyline: Polyline? = null
    @JvmField
    protected var blackPolyline: Polyline? = null
    /**
     * Passenger location used as the target while the driver is on the way or nearby; saved and
     * restored with the instance state and, if missing, taken from ride.userLocation.
     */
    @JvmField
    protected var userPoint: ParseGeoPoint? = null
    /**
     * Second-race or waypoint target; set by showWaypoints, cleared by clearSecondRace, drawn as a
     * flag by setupDriverMarkers and passed to every route request.
     */
    @JvmField
    protected var destination: LatLng? = null

    @JvmField
    protected var driverMarker: Marker? = null
    @JvmField
    protected var destinationMarker: Marker? = null
    /**
     * Pickup marker, created once in onDriverLocationUpdate when the status is neither on-the-way
     * nor nearby.
     */
    private var passengerMarker: Marker? = null
    /**
     * Passenger-location marker, added by setupDriverMarkers only for the on-the-way and nearby
     * statuses.
     */
    @JvmField
    protected var userMarker: Marker? = null
    @JvmField
    protected var ride: Ride? = null
    @JvmField
    protected var driver: Driver? = null
    @JvmField
    protected var vehicle: Service2? = null
    @JvmField
    protected var mapFragment: SupportMapFragment? = null
    @JvmField
    protected var category: MarkerIconProvider? = null
    /**
     * Route still ahead of the driver. Null means there is no route, which makes the next position
     * update request one; showPolyline replaces it, and updateCarLocation cuts off the part
     * already driven.
     */
    @JvmField
    protected var routePoints: ArrayList<LatLng>? = null
    lateinit var presenter: RideInProgressPresenter
    /**
     * Lets callers outside this class check the lateinit presenter before using it.
     */
    val isPresenterInitialized get() = ::presenter.isInitialized
    @JvmField
    protected var durationText: String? = null
    @JvmField
    protected var distanceText: String? = null
    /**
     * Route duration in seconds and length in meters from the last showPolyline; together they set
     * the speed that formatTimeToOrigin uses to scale a remaining distance into minutes.
     */
    @JvmField
    protected var secondsToDestination = 0
    @JvmField
    protected var distanceToDestination = 0

    /**
     * Only one countdown runs at a time: showBoardingCountdown cancels the old one before starting
     * a new one, and onDestroy cancels it.
     */
    @JvmField
    protected var boardingCountdown: CountDownTimer? = null
    /**
     * True while a route request is pending; cleared by showPolyline, whether or not it draws, and
     * again in onResume.
     */
    @JvmField
    protected var polylineUpdating = false

    private var badgeDrawable: BadgeDrawable? = null
    /**
     * Set only by a user gesture; while true, fitCameraToBounds returns early so the camera does
     * not jump away from where the user panned. The center-map button clears it.
     */
    private var mapMoving = false

    /**
     * Makes sure the driver-near notification fires at most once for this activity instance.
     */
    private var driverNearNotified = false

    /**
     * Saved and restored with the instance state so the driver dialog flag survives recreation.
     */
    private var driverDialogShown = false
    /**
     * Timer and task behind the 15 s driver-location polling; both are nulled by
     * stopMarkerAnimation.
     */
    private var markerTask: TimerTask? = null
    private var markerTimer: Timer? = null
    /**
     * Each dialog slot holds one dialog at a time; the show methods dismiss the old one before
     * building a new one, and onDestroy dismisses them all.
     */
    private var messageDialog: AlertDialog? = null
    private var confirmDialog: AlertDialog? = null

    private var cancelDialog: AlertDialog? = null

    private var shareDialog: AlertDialog? = null

    private var shareLinkDialog: AlertDialog? = null

    private var driverChatDialog: AlertDialog? = null
    private var cancelReasonDialog: AlertDialog? = null

    private var mediaPlayer: MediaPlayer? = null

    private var waypointMarker1: Marker? = null
    private var waypointMarker2: Marker? = null

    /**
     * Retry machinery built by initNetworkCallback; handler and retryRunnable are nulled once the
     * driver status no longer needs the second race.
     */
    private var handler: Handler? = null
    private var retryRunnable: Runnable? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Debounced refresh of both polylines from routePoints; the String argument is ignored. When
     * routePoints is null or empty the lines get an empty list, which clears them from the map.
     */
    private val polylineListener: (String) -> Unit =
        Debouncer().debounce {
            val points = if (!routePoints.isNullOrEmpty()) routePoints else ArrayList()
            if (points != null) {
                blackPolyline?.points = points
                grayPolyline?.points = points
            }
        }

    /**
     * Read-only alias of binding for code that accesses it through the protected property.
     */
    protected val viewBinding: FragmentRideInProgressBinding
        get() = binding

    /**
     * Must be called for the retry to work; nothing in this class calls it. Each time a network
     * with internet on Wi-Fi or cellular becomes available, a driver-status fetch is scheduled 10
     * s later. If the fetched status is non-empty and differs from KEEP_SECOND_RACE_STATUS_ID, the
     * second race is cleared and both the runnable and the handler are dropped, so later network
     * events do nothing. The callback is unregistered in onDestroy.
     */
    protected fun initNetworkCallback() {
        handler = Handler(Looper.getMainLooper())
        retryRunnable = Runnable {
            if (ride != null && ride?.driverStatusId() != null) {
                // The presenter returns the status id asynchronously; an empty id leaves the retry
                // armed for the next network event.
                presenter.fetchDriverStatus(ride!!.driverStatusId()!!) { statusId ->
                    if (statusId.isNotEmpty() && statusId != KEEP_SECOND_RACE_STATUS_ID) {
                        clearSecondRace()
                        retryRunnable = null
                        handler = null
                    }
                }
            }
        }

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        val connectivityManager = getSystemService(ConnectivityManager::class.java)
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Log.d(TAG, "onAvailable: ")
                if (retryRunnable != null) {
                    // Removing before posting collapses several onAvailable events within 10 s
                    // into a single fetch, 10 s after the last event.
                    handler!!.removeCallbacks(retryRunnable!!)
                    handler!!.postDelayed(retryRunnable!!, 10000)
                }
            }
        }
        // requestNetwork keeps the callback until it is unregistered in onDestroy.
        connectivityManager.requestNetwork(request, networkCallback!!)
    }

    /**
     * Hides the PIN code and stops its flipper before showing the cancel confirmation in the
     * confirmDialog slot.
     */
    fun showCancelConfirmation() {
        runIfAlive {
            binding.apply {
                pinCodeContainer.gone()
                viewFlipper.stopFlipping()
            }
            confirmDialog?.dismiss()
            confirmDialog = null
            val dialogBuilder = ConfirmDialogBuilder(this@RideInProgressActivity, layoutInflater)
            confirmDialog = dialogBuilder
                .withTitles(
                    R.string.cancel_ride_dialog_title,
                    R.string.cancel_ride_dialog_second_title
                )
                .build()
        }
    }

    /**
     * Scales a remaining distance by the last route's speed: minutes = distance ×
     * secondsToDestination / distanceToDestination / 60. For example, 1500 m left on a 3000 m
     * route planned at 600 s gives 1500 × 600 / 3000 / 60 = 5, shown as "5 mins". A null distance
     * with an empty route gives 0/0 = NaN, which is printed as 0.
     */
    private fun formatTimeToOrigin(distance: Double?): String {
        Log.d(TAG, "calculateTimeToOrigin")
        val minutes = (distance ?: 0.0) * secondsToDestination / distanceToDestination / 60

        Log.d(TAG, "calculateTimeToOrigin result:$minutes")
        return (String.format(
            "%.0f",
            if (minutes.isNaN()) 0.0 else minutes
        )) + " mins"
    }

    /**
     * Uses a 200 m radius. A driver 150 m from the destination clears the second race, while one
     * at 250 m keeps it.
     */
    private fun checkSecondRaceDestination(lat: Double, lng: Double) {
        Log.d(TAG, "checkSecondRaceDestination lat:$lat lng:$lng")
        // Does nothing when no destination is set.
        destination?.let {
            val driverPoint = ParseGeoPoint(lat, lng)
            val destinationPoint = ParseGeoPoint(destination!!.latitude, destination!!.longitude)
            val distanceInMeters =
                driverPoint.distanceInKilometersTo(destinationPoint) * 1000 // Convert to meters
            if (distanceInMeters <= 200) {
                clearSecondRace()
            }
        }
    }

    /**
     * The position must not be null (it is force-unwrapped); the method returns null when the map
     * is not ready yet.
     */
    private fun addWaypointMarker(position: LatLng?): Marker? {
        return map?.addMarker(
            MarkerOptions()
                .position(position!!)
                .anchor(0.5f, 0.5f)
                .flat(true)
                .icon(MapHelper.createMarkerIcon(this@RideInProgressActivity, R.drawable.waypoint_mark))
        )
    }

    /**
     * Shows the confirmation-code driver dialog only when both category and driver are known;
     * otherwise only the second-race button is hidden.
     */
    fun showRideConfirmation() {
        hideSecondRaceButton()
        if (category != null && driver != null) {
            runIfAlive {
                confirmDialog?.dismiss()
                confirmDialog = null
                confirmDialog = DriverDialog(this@RideInProgressActivity, layoutInflater)
                    .withConfirmationCode(
                        category!!,
                        driver!!,
                        mobApplication.sessionManager.rideConfirmationCode
                    )
                    .build()
                // The presenter may not be assigned yet, so the finished-ride check is skipped
                // instead of throwing on the lateinit property.
                if (::presenter.isInitialized) {
                    presenter.checkRideFinished()
                }
                updateRideUi()
            }
        }
    }

    /**
     * The message comes from category, or falls back to entry 4 of the resource array. The second
     * action opens the cancel-reason dialog and the first does nothing.
     */
    fun showConfirmCancellation() {
        Log.d(TAG, "confirmCancellationDialog: ")
        runIfAlive {
            cancelDialog?.dismiss()
            cancelDialog = null
            val dialogBuilder = ConfirmDialogBuilder2(this@RideInProgressActivity, layoutInflater)
            cancelDialog = dialogBuilder
                .withActions(
                    R.string.cancel_ride,
                    category?.messageFor(R.array.second_cancel_dialog_messages)
                        ?: resources.getStringArray(R.array.second_cancel_dialog_messages)[4],
                    R.string.cancel_ride_option_button,
                    R.string.ride_advise,
                    {},
                    fun() {
                        showSecondCancellationDialog()
                    }
                )
                .build()
        }
    }

    /**
     * The dialog closes by itself after 10 s. If it is still open at that point, the unread badge
     * is bumped, because the user never chose an action. The delayed block reads the field when it
     * runs, so it acts on whichever chat dialog is current at that moment.
     */
    protected fun showChatDialog(driver: Driver) {
        if (isFinishing) return
        runIfAlive {
            driverChatDialog?.takeIf { it.isShowing }?.dismiss()
            driverChatDialog = ConfirmDialogBuilder2(it, layoutInflater)
                .withActions(
                    R.string.new_message_from_your_driver_dialog_title,
                    getString(R.string.new_message_from_your_driver_dialog2_message),
                    R.string.view_message,
                    R.string.not_now,
                    { hideBadge(); startActivity(ChatActivity.createIntent(this@RideInProgressActivity, driver)) },
                    { showUnreadBadge() }
                )
                .build()
            postOnMainDelayed(10000L) {
                if (driverChatDialog != null && driverChatDialog!!.isShowing) {
                    showUnreadBadge()
                }
                driverChatDialog?.dismiss()
            }
        }
    }

    /**
     * On confirm it clears the session's cancel-requested flag. If no ride is loaded, it builds a
     * ride object that carries only the id from lastRideId, then shows the boarding message and
     * has the presenter sync that ride.
     */
    private fun showSecondCancellationDialog() {
        Log.d(TAG, "secondCancellationDialog: ")
        runIfAlive {
            cancelReasonDialog?.dismiss()
            cancelReasonDialog = null
            cancelReasonDialog = CancelReasonDialogBuilder(it, layoutInflater)
                .withCancelOptions(mobApplication.sessionManager, {}) {
                    mobApplication.sessionManager.setCancelRequested(false)
                    if (ride == null) {
                        ride = ParseObject.createWithoutData(
                            ParseClassNames.RIDE,
                            mobApplication.sessionManager.lastRideId
                        ) as Ride?
                    }

                    ride?.let { ride ->
                        showMessage(getString(R.string.boarding_location_dialog_message))
                        presenter.syncRide(ride)
                    }
                }
                .build()
        }
    }

    /** Shows the driver's current destination: its flag now, the route through it at the next position. */
    protected fun drawDestinationRoute() {
        // Clearing routePoints makes the next onDriverLocationUpdate see no route and request a
        // new one, as long as no request is already pending; setupDriverMarkers redraws the flag
        // only if a driver position is known.
        routePoints = null
        driverPoint?.let { setupDriverMarkers(it) }
    }

    /**
     * Removes only the destination flag and target; waypoint markers are left on the map.
     */
    fun clearSecondRace() {
        destination = null
        destinationMarker?.remove()
        destinationMarker = null
    }

    /**
     * If a message dialog is already showing, the new text is dropped rather than replacing it.
     */
    fun showMessage(s: String) {
        runIfAlive {
            if (messageDialog?.isShowing != true) {
                messageDialog = MessageDialog(this@RideInProgressActivity, layoutInflater)
                    .setTitleAndText(R.string.warning, s)
                    .build()
            }
        }
    }

    /**
     * Calls the driver. The number is registered through PhoneUtils, with number masking when the
     * local config enables it, and dialed on success. A missing phone number, a failed
     * registration or a null result all show the dial-error dialog instead.
     */
    protected fun checkRideConfirmation() {
        val phone = driver?.phoneNumber
        if (phone == null) {
            checkLocationPermission()
            return
        }
        val registerCall = mobApplication.sessionManager.localConfig.isEnabledNumberMaskingApi
        val countryCode = mobApplication.sessionManager.countryConfig.countryCode
        PhoneUtils.registerCall(phone, countryCode, registerCall) { result ->
            val number = result.getOrNull()
            if (result.isSuccess && number != null) {
                PhoneUtils.dialPhone(
                    this,
                    number,
                    REQUEST_CODE_ROUTE_ERROR
                )
                return@registerCall
            }
            checkLocationPermission()
        }
    }

    /**
     * Shows the dial-error message in the cancelDialog slot; OK only closes it.
     */
    private fun checkLocationPermission() {
        runIfAlive {
            cancelDialog?.dismiss()
            cancelDialog = null
            cancelDialog = ConfirmDialogBuilder2(it, layoutInflater)
                .withMessage(
                    message = getString(R.string.dial_phone_permission_error_message),
                    okClick = {}
                )
                .build()
        }
    }

    /**
     * The first call creates a red badge with count 1; each later call adds 1. The badge is
     * attached again to the chat button every time. hideBadge drops it, so the next call starts
     * again at 1.
     */
    @OptIn(ExperimentalBadgeUtils::class)
    private fun showUnreadBadge() {
        if (badgeDrawable == null) {
            badgeDrawable = BadgeDrawable.create(this)
            badgeDrawable?.backgroundColor = Color.RED
            badgeDrawable?.badgeTextColor = Color.WHITE
            badgeDrawable?.badgeGravity = BadgeDrawable.TOP_END
            badgeDrawable?.number = 1
            badgeDrawable?.isVisible = true
            badgeDrawable?.horizontalOffset = 25
            badgeDrawable?.verticalOffset = 25
        } else {
            badgeDrawable?.number = badgeDrawable!!.number + 1
        }
        BadgeUtils.attachBadgeDrawable(badgeDrawable!!, binding.buttonChat)
    }

    /**
     * Only gestures count, so the camera moves made by this class through moveCamera and
     * animateCamera never set mapMoving.
     */
    override fun onCameraMoveStarted(reason: Int) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            mapMoving = true
        }
    }

    /**
     * Builds the drawable id from the category and the lowercased color name, then loads it; what
     * happens for an unknown id depends on ResourceUtils.
     */
    protected fun getCategoryDrawable(color: String, category: MarkerIconProvider): Drawable? {
        val resid = ResourceUtils.getMockupDrawableId(this, category, color.lowercase(Locale.ROOT))
        return ContextCompat.getDrawable(this, resid)
    }

    /**
     * The presenter's answer to requestPolyLine. It always clears the pending flag, but only
     * stores and draws when draw is true. Without texts, the ETA is computed: distance 1200 and
     * seconds 300 give 1200 × 300 / 1200 / 60 = 5 mins, plus the distance formatted from 1.2 km.
     * distanceText and durationText keep their previous values when new ones are null.
     */
    override fun showPolyline(
        draw: Boolean, routes: ArrayList<LatLng>?, distanceText: String?,
        durationText: String?, distanceToDestination: Int?, secondsToDestination: Int?
    ) {
        // Polyline update attempt finished
        polylineUpdating = false
        if (!draw) return

        Log.d(TAG, "showPolyLine : " + secondsToDestination + " | " + distanceToDestination)
        this.distanceToDestination = distanceToDestination ?: 0
        this.secondsToDestination = secondsToDestination ?: 0

        val distanceTimeText: String = if (distanceText != null && durationText != null) {
            this.distanceText = distanceText
            this.durationText = durationText
            "$durationText | $distanceText"
        } else {
            formatTimeToOrigin(distanceToDestination?.toDouble()) + " | " +
                    formatDistanceToString(distanceToDestination?.toDouble())
        }
        // Shown even when updateRideUi has hidden this view because of the config.
        binding.textEtaNoticeBoard.text = distanceTimeText
        this.routePoints = routes

        drawRoutePolylines(routes)
    }

    /**
     * Fits the camera to the route's bounds and draws the route in two layers. A null route is
     * ignored, while an empty one removes both lines.
     */
    private fun drawRoutePolylines(routes: ArrayList<LatLng>?) {
        if (routes == null) return
        if (routes.size > 0) {
            val builder = LatLngBounds.Builder()

            for (latLng in routes) {
                builder.include(latLng)
            }

            val widthPixels = resources.displayMetrics.widthPixels
            val heightPixels = resources.displayMetrics.heightPixels
            // Padding is a quarter of the smaller screen side, for example 270 px on a 1080×2340
            // display.
            val padding = (min(widthPixels, heightPixels) * 0.25).toInt()
            val update: CameraUpdate =
                CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    widthPixels,
                    heightPixels,
                    padding
                )

            map?.animateCamera(update)

            val opt = PolylineOptions().apply {
                color(Color.GRAY)
                width(7f)
                addAll(routes)
            }

            grayPolyline?.remove()
            grayPolyline = map?.addPolyline(opt)

            blackPolyline?.remove()
            // The black line starts with no points, so the animator can reveal the route over the
            // gray one.
            blackPolyline = map?.addPolyline(
                PolylineOptions().apply {
                    color(Color.BLACK)
                    width(7f)
                }
            )
            userMarker?.setAnchor(0.5f, 0.5f)
            passengerMarker?.setAnchor(0.5f, 0.5f)

            val animator = MapHelper.createProgressAnimator()

            // The animated value is treated as a percentage of the gray line's vertices: at 50
            // with 40 vertices, the black line shows the first 20. The gray line is read on every
            // frame, so replacing it during the animation changes what is copied.
            animator.addUpdateListener { animation ->
                val percentageCompletion = animation.animatedValue as Int
                val totalVertices = grayPolyline?.points?.size ?: 0
                val vertices =
                    (totalVertices * (percentageCompletion / 100.0.toFloat()))
                        .toInt()
                blackPolyline?.points = grayPolyline?.points?.subList(0, vertices) ?: emptyList()
            }

            animator.start()
        } else {
            grayPolyline?.remove()
            blackPolyline?.remove()
        }
    }

    /**
     * Applies the pattern to a fixed URL and returns the first capture group, or null when the
     * pattern does not match; the result becomes a path segment of the tracking link.
     */
    private fun extractSubdomain(): String? {
        val url = "https://backend.example/parse/"
        val regex = """https://(?:www\.)?([a-zA-Z0-9-]+)\.[a-zA-Z0-9-]+\.(com\.br|cloud)/""".toRegex()

        return regex.find(url)?.groups?.get(1)?.value
    }

    /**
     * The share action opens the share-link dialog; the emergency action dials the police number
     * from resources. Share can be hidden through the local config flag.
     */
    private fun showSecurityDialog() {
        Log.d(TAG, "showSecurityResources: ")
        runIfAlive {
            if (shareDialog?.isShowing != true) {
                shareDialog = ShareRideDialog(this@RideInProgressActivity, layoutInflater)
                    .withShareAndEmergency(
                        mobApplication.sessionManager.localConfig.hideShareTrip,
                        {
                            LogManager.logEvent("open_share_ride_dialog")
                            showShareLinkDialog()
                        },
                        { PhoneUtils.dialPhone(this@RideInProgressActivity, getString(R.string.phone_police), REQUEST_CODE_SHARE_ERROR) }
                    )
                    .build()
            }
        }
    }

    /**
     * Shows the second-race alert button and explains that a waypoint is being added, in the
     * cancelDialog slot.
     */
    fun onSecondRaceAlertRequested() {
        Log.d(TAG, "showSecondRaceAlert:")
        runIfAlive {
            binding.buttonSecondRaceAlert.visible()
            cancelDialog?.dismiss()
            cancelDialog = null
            val dialogBuilder = ConfirmDialogBuilder2(this@RideInProgressActivity, layoutInflater)
            cancelDialog = dialogBuilder.withMessage(
                R.string.adding_waypoint_title,
                getString(R.string.adding_waypoint_alert_message)
            ).build()
        }
    }

    /**
     * Sets the moving-ride message, from category or entry 4 of the array, hides the ETA when the
     * config says so, and removes both polylines. It then puts the driver marker on the last route
     * point, or, with no route, 50 m north of the passenger marker (computeOffset with heading 0),
     * and fits the camera. Without a driver marker it stops after removing the lines.
     */
    private fun updateRideUi() {
        val messageOnMove = if (category != null) {
            category!!.messageFor(R.array.go_raw_dialog_messages)
        } else {
            resources.getStringArray(R.array.go_raw_dialog_messages)[4]
        }
        binding.textRideMessage.text = messageOnMove
        if (!mobApplication.sessionManager.localConfig.showDistanceTimeToClient) {
            binding.textEtaNoticeBoard.gone()
        }
        grayPolyline?.remove()
        blackPolyline?.remove()
        if (driverMarker == null) return
        if (!routePoints.isNullOrEmpty()) {
            driverMarker!!.position = routePoints!![routePoints!!.size - 1]
            fitCameraToBounds()
        } else {
            if (userMarker != null) {
                driverMarker!!.position = SphericalUtil.computeOffset(userMarker!!.position, 50.0, 0.0)
            }
            fitCameraToBounds()
        }
    }

    /**
     * Rounds up to multiples of 5: the time in minutes and the distance in meters. For example,
     * 430 s gives ceil(7.17 / 5) × 5 = 10.0, and 1234 m gives ceil(246.8) × 5 = 1235.0. Both are
     * sent as strings such as "10.0".
     */
    private fun sendCancelEvent() {
        val timeToDestination = (ceil(secondsToDestination.toDouble() / 60 / 5.0) * 5.0).toString()
        val distanceToDestination = (ceil(this.distanceToDestination / 5.0) * 5.0).toString()
        Log.d(
            TAG,
            "sendCancelEvent: time:${timeToDestination} distance:${distanceToDestination}"
        )
        val extras = mapOf(
            "time" to timeToDestination,
            "distance" to distanceToDestination
        )
        LogManager.logEvent("race_canceled_passanger", extras)
    }

    override fun stopRideService() {
        Log.d(TAG, "stopForegroundService:")
        ForegroundService.stopService(this)
    }

    /**
     * Looks only at the first two waypoints, and at the second only when there are exactly two.
     * Each one not yet reached gets a marker and becomes destination, so the later one wins: with
     * both pending, destination ends up at waypoint 1.
     */
    override fun showWaypoints(waypoints: List<Waypoint>) {
        Log.d(TAG, "showWaypointsMarkers: waypoints=$waypoints")

        if (waypoints.isNotEmpty() && !waypoints[0].hasArrived) {
            destination = LatLng(waypoints[0].latitude, waypoints[0].longitude)
            waypointMarker1 = addWaypointMarker(destination)
            waypointMarker1?.showInfoWindow()
        }
        if (waypoints.size == 2 && !waypoints[1].hasArrived) {
            destination = LatLng(waypoints[1].latitude, waypoints[1].longitude)
            waypointMarker2 = addWaypointMarker(destination)
            waypointMarker2?.showInfoWindow()
        }
    }

    /**
     * MediaPlayer.create returns null when the sound cannot be prepared, and the ?.apply block
     * then skips playback. On API 26+ the music stream is selected through AudioAttributes; older
     * versions use the deprecated stream-type setter.
     */
    override fun playAlertSound() {
        mediaPlayer = MediaPlayer.create(this, R.raw.urgent_alert)
        try {
            mediaPlayer?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val audioAttributes = AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build()
                    setAudioAttributes(audioAttributes)
                } else {
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                }
                isLooping = false
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With a new ride id, the session is switched to that ride in the searching state and the
     * search screen is reopened, either on OK or automatically after 5 s. Without one, the
     * foreground service stops and the main screen opens, on OK only. isDismissed makes sure
     * recreateRide runs once even when both the tap and the timer fire.
     */
    fun showRaceCanceledAlert(newRideId: String?) {
        runIfAlive {
            Log.d(TAG, "showAlertRaceCanceled:")
            hideSecondRaceButton()
            cancelDialog?.dismiss()
            cancelDialog = null
            var isDismissed = false
            val recreateRide = {
                if (!isDismissed) {
                    isDismissed = true
                    stopMarkerAnimation()
                    mobApplication.sessionManager.isMeetingRequest = false
                    LogManager.logEvent("race_canceled_driver")
                    if (newRideId != null) {
                        Log.d(TAG, "showAlertRaceCanceled: recreate new ride:$newRideId")
                        val sessionManager = mobApplication.sessionManager
                        sessionManager.lastRideId = newRideId
                        sessionManager.isRequestingRace = true
                        sessionManager.lastRaceStatus = RideStatusIds.STATUS_SEARCHING
                        startActivity(ConfirmActivity.createRestoreIntent(this))
                    } else {
                        ForegroundService.stopService(this)
                        startActivity(MainActivity.createIntent(this))
                    }
                    finish()
                }
            }
            // The fallback text is entry 3 of whichever array matches the case.
            val messagesArray =
                if (newRideId != null) R.array.autocancel_photos_dialog else R.array.recall_photos_dialog

            cancelDialog = ConfirmDialogBuilder2(it, layoutInflater)
                .withMessage(
                    R.string.alert_title,
                    category?.messageFor(messagesArray)
                        ?: resources.getStringArray(messagesArray)[3],
                    okClick = {
                        recreateRide()
                    }
                )
                .build()
            if (newRideId != null) {
                val mainLooper: Looper = Looper.getMainLooper()
                Handler(mainLooper).postDelayed({
                    if (cancelDialog?.isShowing == true && !isDismissed) {
                        recreateRide()
                    }
                }, 5000L)
            }
        }
    }

    /**
     * Picks the driver icon in order: a decoded custom map icon when the config allows overriding
     * and the vehicle has one; then an icon by vehicle type and the driver's vehicle name; then
     * the category's marker. Any exception thrown while trying the first two, including the
     * force-unwrap when vehicle is null, leads to the category fallback, which is null without a
     * category.
     */
    protected fun getMarkerIcon(): BitmapDescriptor? {
        try {
            Log.d(TAG, "getMarkerIcon:")
            if (mobApplication.sessionManager.localConfig.isOverwriteVehicleIcon && vehicle != null && !vehicle?.mapIcon.isNullOrEmpty()) {
                return BitmapDescriptorFactory.fromBitmap(SignatureUtils.decodeBitmap(vehicle?.mapIcon))
            }
            if (!vehicle?.vehicle?.equals("nda")!! && driver != null && !driver?.vehicleName().isNullOrEmpty()) {
                return MapHelper.createMarkerIcon(
                    this@RideInProgressActivity,
                    MapHelper.getVehicleIconRes(
                        this@RideInProgressActivity,
                        driver?.vehicleName()!!, vehicle?.vehicle
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return category?.let { BitmapDescriptorFactory.fromResource(it.markerIconRes()) }
    }

    fun dismissMessageDialog() {
        messageDialog?.dismiss()
    }

    /**
     * Makes the counter visible and restarts the countdown with the given tolerance; any earlier
     * countdown is cancelled first, so ticks from two timers never overlap.
     */
    override fun showBoardingCountdown(timeTolerance: Long) {
        Log.d(TAG, "showBoardingCount: time:$timeTolerance")
        binding.textTimeBoardingCounter.visible()
        boardingCountdown?.cancel()
        boardingCountdown = RideInProgressTimer(timeTolerance, this@RideInProgressActivity)
        boardingCountdown!!.start()
    }

    /**
     * Also drops the reference, so the next unread message builds a fresh badge with count 1.
     */
    protected fun hideBadge() {
        badgeDrawable?.isVisible = false
        badgeDrawable = null
    }

    fun hideSecondRaceButton() {
        Log.d(TAG, "hideSecondRaceButton:")
        binding.buttonSecondRaceAlert.gone()
    }

    /**
     * The cancel event is logged before leaving, using the last known route time and distance.
     */
    override fun navigateToCancelRide(rideId: String) {
        sendCancelEvent()
        stopMarkerAnimation()
        startActivity(CancelRideActivity.newIntent(this@RideInProgressActivity, rideId))
        finish()
    }

    /**
     * If the service is already running, it is only told through a local broadcast that the ride
     * is in progress; otherwise it is started with the application as context.
     */
    fun startForegroundService() {
        Log.d(TAG, "startForegroundService:")
        if (ForegroundService.isRunning(this)) {
            LocalBroadcastManager.getInstance(this@RideInProgressActivity)
                .sendBroadcast(Intent("ACTION_RIDE_IN_PROGRESS"))
        } else {
            ForegroundService.startService(mobApplication)
        }
    }

    /**
     * Returns early when the map view is missing, has zero size, or the user has panned. The
     * bounds cover whichever of the user, passenger and driver markers exist. With none of them,
     * builder.build() throws, and the catch leaves the camera where it is.
     */
    open fun fitCameraToBounds() {
        if (mapFragment == null || mapFragment!!.view == null || mapMoving) return
        val view = mapFragment!!.view
        if (view!!.width == 0) return
        if (view.height == 0) return
        val builder = LatLngBounds.Builder()
        if (userMarker != null) {
            builder.include(userMarker!!.position)
        }
        if (passengerMarker != null) {
            builder.include(passengerMarker!!.position)
        }
        if (driverMarker != null) {
            builder.include(driverMarker!!.position)
        }
        val widthPixels = resources.displayMetrics.widthPixels
        val heightPixels = resources.displayMetrics.heightPixels
        val padding = (min(widthPixels, heightPixels) * 0.25).toInt()
        try {
            val update: CameraUpdate =
                CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    widthPixels,
                    heightPixels,
                    padding
                )
            map?.moveCamera(update)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the boarding time-limit message in the cancelDialog slot, replacing any dialog held
     * there.
     */
    override fun showBoardingTimeLimit() {
        Log.d(TAG, "showBoardingTimeLimit:")
        runIfAlive {
            cancelDialog?.dismiss()
            cancelDialog = null
            val dialogBuilder2 = ConfirmDialogBuilder2(this@RideInProgressActivity, layoutInflater)
            cancelDialog = dialogBuilder2.withMessage(
                R.string.limit_time_title, getString(R.string.limit_time)
            ).build()
        }
    }

    // Shows the confirmation code digits and flips them
    protected fun showPinCodeDigits() {
        // Runs only when confirmation codes are enabled and a code is stored. The trimmed code
        // must have at least four characters, of which the first four are shown; the view flipper
        // then alternates views every 5000 ms.
        val sessionManager = mobApplication.sessionManager
        if (sessionManager.useOfConfirmationCode && sessionManager.rideConfirmationCode != "") {
            val digits = sessionManager.rideConfirmationCode.trim().toList()
            binding.apply {
                textPinDigit1.text = digits[0].toString()
                textPinDigit2.text = digits[1].toString()
                textPinDigit3.text = digits[2].toString()
                textPinDigit4.text = digits[3].toString()
                pinCodeContainer.visible()
                viewFlipper.setFlipInterval(5000)
                viewFlipper.startFlipping()
            }
        }
    }

    /**
     * The bottom sheet cannot be hidden and peeks at 230 dp.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentRideInProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.header.setup()

        val bottomSheetBehavior = BottomSheetBehavior.from<View>(binding.bottomSheet)
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.setDraggable(true)
        bottomSheetBehavior.peekHeight = 230.dpToPx()

        // With pure gesture navigation (API 30+, a left gesture inset above 0), no bottom padding
        // is added. Otherwise the sheet is padded by the system-bar bottom inset. Returning
        // CONSUMED keeps the child views from applying the insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomSheet) { v, insets ->
            // Get the current insets
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val isPureGestureMode =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ((v.rootWindowInsets?.getInsets(
                    WindowInsets.Type.systemGestures()
                )?.left ?: 0) > 0)

            if (!isPureGestureMode) {
                // Apply padding to the view
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBars.bottom)
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Stops polling, closes every dialog and the countdown, and unregisters the network callback
     * before super.onDestroy.
     */
    override fun onDestroy() {
        stopMarkerAnimation()
        dismissMessageDialog()
        confirmDialog?.dismiss()
        cancelDialog?.dismiss()
        shareDialog?.dismiss()
        shareLinkDialog?.dismiss()
        boardingCountdown?.cancel()
        driverChatDialog?.dismiss()
        cancelReasonDialog?.dismiss()
        networkCallback?.let {
            getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(it)
        }
        networkCallback = null
        super.onDestroy()
    }

    /**
     * Closes any message dialog, then passes the generic error string to BaseActivity.onValue.
     */
    override fun onErrorShown() {
        dismissMessageDialog()
        super.onValue(R.string.error_generic)
    }

    /**
     * Applies the raw map style and turns off the built-in controls. A route stored before the map
     * was ready, from an earlier showPolyline or a restore, is replayed. The driver marker is
     * drawn if a position is known but no marker exists yet.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        Log.d(TAG, "onMapReady")
        map = googleMap
        mapReady = true
        if (!googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this, R.raw.map_style
                )
            )
        ) {
            Log.e("MapsActivityRaw", "Style parsing failed.")
        }
        map?.uiSettings?.run {
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
            isCompassEnabled = false
            isIndoorLevelPickerEnabled = false
            isMapToolbarEnabled = false
        }
        map?.setOnCameraMoveStartedListener(this)
        if (!routePoints.isNullOrEmpty()) {
            showPolyline(
                true, routePoints, distanceText, durationText, distanceToDestination,
                secondsToDestination
            )
        }
        val point = driverPoint
        if (point != null && driverMarker == null) {
            setupDriverMarkers(point)
        }
    }

    /**
     * A request left pending across a pause would block new route requests in
     * onDriverLocationUpdate, so the flag is reset here.
     */
    override fun onResume() {
        super.onResume()
        polylineUpdating = false
    }

    /**
     * The keys must match those read in onRestoreInstanceState; positions are written only when
     * they are known.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("secondsDriverToDestiny", secondsToDestination)
        outState.putInt("distanceCar", distanceToDestination)
        if (driverPoint != null) {
            outState.putDouble("driverLat", driverPoint!!.latitude)
            outState.putDouble("driverLng", driverPoint!!.longitude)
        }
        if (userPoint != null) {
            outState.putDouble("userLat", userPoint!!.latitude)
            outState.putDouble("userLng", userPoint!!.longitude)
        }
        outState.putBoolean("dialogDriverIsShow", driverDialogShown)
        super.onSaveInstanceState(outState)
    }

    /**
     * Restores the numbers, the dialog flag, an encoded route string under "polyLineList" when
     * present, and the positions. distanceText and durationText are not saved, so on a new
     * instance the ETA is computed: 300 s over 1200 m gives "5 mins".
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        driverDialogShown = savedInstanceState.getBoolean("dialogDriverIsShow", false)

        secondsToDestination = savedInstanceState.getInt("secondsDriverToDestiny", 0)
        distanceToDestination = savedInstanceState.getInt("distanceCar", 0)
        if (savedInstanceState.containsKey("polyLineList") && savedInstanceState.getString("polyLineList") != null) {
            val polyLineListString = savedInstanceState.getString("polyLineList")
            if (polyLineListString != null && polyLineListString.isNotEmpty()) {
                routePoints =
                    ArrayList(PolyUtil.decode(savedInstanceState.getString("polyLineList")))
            }
        }
        binding.textEtaNoticeBoard.text = if (distanceText != null && durationText != null) {
            "$durationText | $distanceText"
        } else {
            formatTimeToOrigin(distanceToDestination.toDouble()) + " | " +
                    formatDistanceToString(distanceToDestination.toDouble())
        }

        if (savedInstanceState.containsKey("driverLat") && savedInstanceState.containsKey("driverLng"))
            driverPoint = ParseGeoPoint(savedInstanceState.getDouble("driverLat"), savedInstanceState.getDouble("driverLng"))
        if (savedInstanceState.containsKey("userLat") && savedInstanceState.containsKey("userLng"))
            userPoint = ParseGeoPoint(savedInstanceState.getDouble("userLat"), savedInstanceState.getDouble("userLng"))
    }

    /**
     * A null URL leaves the image untouched; otherwise the photo is cropped to a circle, with a
     * placeholder shown while it loads.
     */
    protected fun loadDriverPhoto(url: String?) {
        runIfAlive {
            url?.let {
                Glide.with(this)
                    .load(url)
                    .circleCrop()
                    .placeholder(R.drawable.no_driver_picture)
                    .into(binding.imageDriverPhoto)
            }
        }
    }

    /**
     * Stops any earlier timer first so only one poll runs. The first location request is made at
     * once, then every 15 s. The task runs on the Timer's background thread, not the main thread.
     */
    override fun startMarkerAnimation() {
        Log.d(TAG, "startOldMarkerAnimation:")
        stopMarkerAnimation()
        val task = CallbackTimerTask {
            Log.d(TAG, "taskDriverLocationUpdate:")
            presenter.requestDriverLocation()
        }
        markerTask = task
        markerTimer = Timer()
        markerTimer?.schedule(task, 0L, 15000L)
    }

    /**
     * Also safe to call when nothing is scheduled; both fields end up null.
     */
    override fun stopMarkerAnimation() {
        Log.d(TAG, "stopOldMarkerAnimation:")
        markerTimer?.purge()
        markerTimer?.cancel()
        markerTask?.cancel()
        markerTimer = null
        markerTask = null
    }

    /**
     * Requires the map. The polylines are hidden and the map cleared, then the driver marker is
     * added at the given position when an icon exists, the destination flag is added with its info
     * window closed after 15 s, and the user marker is added for the on-the-way and nearby
     * statuses. Finally the camera is fitted.
     */
    protected fun setupDriverMarkers(positionDriver: ParseGeoPoint) {
        Log.d(TAG, "setupIconsMap:")
        if (map == null) return
        if (grayPolyline != null) {
            grayPolyline?.isVisible = false
        }
        if (blackPolyline != null) {
            blackPolyline?.isVisible = false
        }
        map?.clear()
        val drivericon = getMarkerIcon()
        if (drivericon != null) {
            driverMarker =
                map?.addMarker(
                    MarkerOptions()
                        .icon(drivericon)
                        .position(
                            LatLng(
                                positionDriver.latitude,
                                positionDriver.longitude
                            )
                        )
                        .flat(true)
                )
        }
        if (destination != null) {
            destinationMarker = map?.addMarker(
                MarkerOptions()
                    .title(getString(R.string.destination))
                    .position(destination!!)
                    .anchor(0.5f, 0.5f)
                    .flat(true)
                    .icon(
                        MapHelper.createMarkerIcon(
                            this@RideInProgressActivity,
                            R.drawable.generic_flag
                        )
                    )
            )

            destinationMarker?.showInfoWindow()
            postOnMainDelayed(15000L) {
                destinationMarker?.hideInfoWindow()
            }
        }
        val lastRaceStatus = mobApplication.sessionManager.lastRaceStatus
        // These status checks ignore case.
        if (lastRaceStatus.equals(RideStatusIds.STATUS_DRIVER_ON_THE_WAY, true) || lastRaceStatus.equals(
                RideStatusIds.STATUS_DRIVER_NEARBY, true)
        ) {
            if (userPoint == null) {
                userPoint = ride?.userLocation
            }
            userPoint?.let {
                userMarker =
                    map?.addMarker(
                        MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.passenger_marker))
                            .position(LatLng(it.latitude, it.longitude))
                    )
            }
        }
        fitCameraToBounds()
    }

    /**
     * The link is built from the extracted subdomain and the ride's tracking id; nothing happens
     * when no ride is loaded.
     */
    private fun showShareLinkDialog() {
        runIfAlive { context ->
            if (shareLinkDialog?.isShowing != true) {
                shareLinkDialog = ShareActionDialog(context, layoutInflater)
                    .withShareAction {
                        if (ride != null) {
                            val subdomain = extractSubdomain()
                            val shareUrl = "https://ride-tracking.example/$subdomain/${ride!!.trackingId()}"
                            shareRideLink(shareUrl)
                        }
                    }.build()
            }
        }
    }

    /**
     * Sends the app-name text with the link as plain text through the system chooser.
     */
    private fun shareRideLink(link: String) {
        LogManager.logEvent("click_to_share_ride_tracking_link")
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, getString(R.string.share_ride_text, getString(R.string.app_name), link))
            type = "text/plain"
        }
        startActivity(Intent.createChooser(sendIntent, null))
    }

    /**
     * OK stops polling, clears the meeting-request flag, logs the cancellation, stops the
     * foreground service and goes back to the main screen.
     */
    fun showDriverCancelDialog() {
        runIfAlive {
            hideSecondRaceButton()
            cancelDialog?.dismiss()
            cancelDialog = null
            val dialogBuilder = ConfirmDialogBuilder2(it, layoutInflater)
            cancelDialog = dialogBuilder
                .withMessage(
                    R.string.alert_title,
                    getString(R.string.motive_10_app),
                    okClick = {
                        stopMarkerAnimation()
                        mobApplication.sessionManager.isMeetingRequest = false
                        LogManager.logEvent("race_canceled_driver")
                        ForegroundService.stopService(this@RideInProgressActivity)
                        startActivity(MainActivity.createIntent(this@RideInProgressActivity))
                        finish()
                    }
                )
                .build()
        }
    }

    /**
     * Shown only when category is known. The in-drive option appears when a driver is assigned and
     * this ride is not yet recorded as lastInDriveRide. Each of the three actions records the ride
     * id, so the option is offered only once per ride; the first two also turn the presenter's
     * in-drive search on or off.
     */
    fun showDriverDialog(driver: Driver) {
        runIfAlive {
            confirmDialog?.dismiss()
            confirmDialog = null
            if (category != null) {
                driverDialogShown = true
                val showInDrive = ride?.isDriverAssigned() == true &&
                        mobApplication.sessionManager.lastInDriveRide != ride?.objectId

                confirmDialog = DriverDialog(this@RideInProgressActivity, layoutInflater)
                    .withProposal(
                        category!!,
                        driver,
                        showInDrive,
                        {
                            mobApplication.sessionManager.lastInDriveRide = ride?.objectId
                            presenter.setInDriveSearch(true)
                        },
                        {
                            mobApplication.sessionManager.lastInDriveRide = ride?.objectId
                            presenter.setInDriveSearch(false)
                        },
                        {
                            mobApplication.sessionManager.lastInDriveRide = ride?.objectId
                        })
                    .build()
            }
        }
    }

    /**
     * For each driver position: move the marker, check whether the second-race destination was
     * reached, mark waypoints reached, choose the target, then either keep the current route or
     * request a new one, and finally refresh the ETA.
     */
    override fun onDriverLocationUpdate(
        driverLat: Double,
        driverLng: Double,
        driverRotation: Double
    ) {
        Log.d(TAG, "onLocationDriverUpdate: lat:$driverLat lng:$driverLng")
        updateCarLocation(driverLat, driverLng, driverRotation)
        checkSecondRaceDestination(driverLat, driverLng)

        // A reached waypoint's marker is removed by isNearMarker and the matching ride waypoint is
        // flagged as arrived.
        waypointMarker1?.let { marker ->
            if (isNearMarker(marker, LatLng(driverLat, driverLng))) {
                waypointMarker1 = null
                ride?.waypoints?.get(0)?.hasArrived = true
            }
        }
        waypointMarker2?.let { marker ->
            if (isNearMarker(marker, LatLng(driverLat, driverLng))) {
                waypointMarker2 = null
                ride?.waypoints?.get(1)?.hasArrived = true
            }
        }
        // For the on-the-way and nearby statuses the target is the passenger's own location;
        // otherwise it is the pickup point. The first time the pickup marker is created,
        // routePoints is cleared so that a route to it is requested.
        val latestStatus = mobApplication.sessionManager.lastRaceStatus
        val passengerGeoPoint = if (!latestStatus.equals(RideStatusIds.STATUS_DRIVER_ON_THE_WAY, true)
            && !latestStatus.equals(RideStatusIds.STATUS_DRIVER_NEARBY, true)) {
            ride?.pickupPoint?.let { pPoint ->
                if (passengerMarker == null) {
                    routePoints = null
                    passengerMarker = map?.addMarker(
                        MarkerBuilder(this@RideInProgressActivity)
                            .position(LatLng(pPoint.latitude, pPoint.longitude))
                            .title(getString(R.string.marker_start))
                            .snippet(ride?.originName ?: "")
                            .icon(R.drawable.start_mark)
                            .build()
                    )
                }
                pPoint
            }
        } else {
            userPoint
        }

        // Null when there is no route; true when the driver is within 50 m of the geodesic path.
        val polyValid = routePoints?.let {
            PolyUtil.isLocationOnPath(LatLng(driverLat, driverLng), it, true, 50.0).also { poly ->
                Log.d(TAG, "Poly valid:$poly polylineIsUpdate:$polylineUpdating")
            }
        }

        // Four cases: on the route, or off it with a request pending, only redraws lines that were
        // hidden; off the route with nothing pending requests a route; with no route and nothing
        // pending a route is requested; with no route and a request pending nothing is done.
        if (polyValid != null && (polyValid || polylineUpdating)) {
            if (grayPolyline?.isVisible == false || blackPolyline?.isVisible == false) {
                drawRoutePolylines(routePoints)
            }
        } else if (polyValid != null || !polylineUpdating) {
            passengerGeoPoint?.let { geoPoint ->
                val driverLatLng = LatLng(driverLat, driverLng)
                val passengerLatLng = LatLng(geoPoint.latitude, geoPoint.longitude)
                val distance = SphericalUtil.computeDistanceBetween(driverLatLng, passengerLatLng)
                Log.d(TAG, "onLocationDriverUpdate: distance:$distance")
                // When the driver is exactly at the target, no route is requested.
                if (distance > 0) {
                    polylineUpdating = true
                    Log.d(TAG, "onLocationDriverUpdate: Request new PolyLine")
                    presenter.requestPolyLine(
                        driverLatLng, passengerLatLng, destination, ride?.waypoints
                    )
                }
            }
        }
        updateDriverDistance(passengerGeoPoint, ParseGeoPoint(driverLat, driverLng))
    }

    /**
     * Uses a 20 m radius; a match removes the marker from the map as a side effect, so the caller
     * only has to drop its reference.
     */
    private fun isNearMarker(marker: Marker, lng: LatLng): Boolean {
        val distanceInMeters = SphericalUtil.computeDistanceBetween(marker.position, lng)
        val distanceInKilometers = distanceInMeters / 1000
        return if ((distanceInKilometers * 1000) <= 20.0) {
            marker.remove()
            true
        } else {
            false
        }
    }

    /**
     * When no driver marker exists, markers are drawn at the first route point, if there is a
     * route. The first position only seeds driverPoint. Later positions snap to the nearest route
     * vertex when its index is above 0, update the bearing, animate the marker, cut the route to
     * the remaining part and trigger the debounced polyline refresh.
     */
    private fun updateCarLocation(lat: Double, lng: Double, rotation: Double) {
        Log.d(TAG, "updateCarLocation:")
        currentDriverPoint = ParseGeoPoint(lat, lng)
        val newLatLng = LatLng(lat, lng)
        if (driverMarker == null) {
            routePoints?.firstOrNull()?.let {
                setupDriverMarkers(ParseGeoPoint(it.latitude, it.longitude))
            }
            driverMarker?.setAnchor(0.5f, 0.5f)
            driverMarker?.rotation = rotation.toFloat()
        }

        if (driverPoint == null) {
            driverPoint = ParseGeoPoint(lat, lng)
        } else {
            val index = MapHelper.findNearestIndex(routePoints, newLatLng)
            Log.d(TAG, "index :$index polyLineList.size:${routePoints?.size} ")
            driverMarker?.let { marker ->
                val position: LatLng? = if (index > 0 && routePoints != null) {
                    routePoints?.get(index)
                } else {
                    LatLng(lat, lng)
                }
                if (position != null && (marker.position.latitude != position.latitude ||
                            marker.position.longitude != position.longitude
                            )) {
                    marker.setAnchor(0.5f, 0.5f)
                    // A reported rotation of 0 sets the marker heading to 0; any other value is
                    // ignored in favor of the bearing from the old to the new position.
                    val computeBearing: Float = if (rotation == 0.0) {
                        rotation.toFloat()
                    } else {
                        MapHelper.computeBearing(marker.position, position)
                    }
                    marker.rotation = computeBearing
                    // The position is taken before animateMarker moves the marker, so driverPoint
                    // holds the point the move starts from.
                    driverPoint = ParseGeoPoint(marker.position.latitude, marker.position.longitude)
                    val latestStatus = mobApplication.sessionManager.lastRaceStatus
                    if (latestStatus == RideStatusIds.STATUS_DRIVER_ON_THE_WAY ||
                        latestStatus == RideStatusIds.STATUS_DRIVER_NEARBY
                    ) {
                        // This status check compares exactly, unlike the case-insensitive checks
                        // elsewhere.
                        presenter.addTrackPoint(ride?.objectId, position, "displayedPositions")
                    }
                    MapHelper.animateMarker(
                        marker,
                        position
                    )
                }
            }

            // With a 10-point route and a nearest index of 3, points 3 to 9 remain (7 points).
            val points =
                if (index > 0 && routePoints != null) {
                    ArrayList(
                        routePoints!!.slice(index until routePoints!!.size)
                    )
                } else routePoints
            routePoints = points

            polylineListener(TAG)
        }
        fitCameraToBounds()
    }

    /**
     * The distance is the remaining route length when there is a route, otherwise the straight
     * line to the target; both are treated as kilometers and turned into meters for the ETA text.
     * With no target the value is -1, so -1000 m is passed to the formatters. The
     * driver-on-the-way notification fires once, below 1.5 km, unless notifications are muted.
     */
    private fun updateDriverDistance(driverPassengerPoint: ParseGeoPoint?, currentDriverPoint: ParseGeoPoint) {
        Log.d(TAG, "updateDriverDistance:")
        val distance: Double
        if (routePoints != null) {
            distance = MapHelper.polylineLength(routePoints!!)
        } else {
            distance = driverPassengerPoint?.distanceInKilometersTo(currentDriverPoint) ?: -1.0
        }
        Log.d(TAG, "updateDriverDistance distance:$distance")
        val distanceInMeters = 1000 * distance
        binding.textEtaNoticeBoard.text =
            formatTimeToOrigin(distanceInMeters) + " | " + formatDistanceToString(distanceInMeters)
        val latestStatus = mobApplication.sessionManager.lastRaceStatus
        val ride = ride
        if (ride != null && distance < 1.5 &&
            latestStatus?.equals(RideStatusIds.STATUS_DRIVER_ON_THE_WAY) == true &&
            !driverNearNotified &&
            !MobAppsApplication.notificationsMuted
        ) {
            AppNotificationManager.handleDriverOnTheWay(this, mobApplication, ride.objectId)
            driverNearNotified = true
        }
    }

    /**
     * Converts meters to kilometers and formats them with formatKm into the distance string; null
     * counts as 0.
     */
    private fun formatDistanceToString(distance: Double?): String {
        val distanceInKm = (distance ?: 0.0) / 1000
        Log.d(TAG, "formatDistanceToString:$distanceInKm")
        return getString(
            R.string.distance_meters,
            formatKm(distanceInKm).toString()
        )
    }

    /**
     * The center button clears mapMoving, so automatic camera fitting starts again after a user
     * pan.
     */
    open fun bindClickListeners() {
        binding.buttonSecurity.setOnClickListener { showSecurityDialog() }
        binding.buttonSecondRaceAlert.setOnClickListener { onSecondRaceAlertRequested() }
        binding.buttonCenterMap.setOnClickListener {
            mapMoving = false
            fitCameraToBounds()
        }
    }

    companion object {
        const val TAG = "RideInProgressActivity"
        const val ACTION_NEW_MESSAGE_CHAT = "ACTION_NEW_MESSAGE_CHAT"
        /**
         * Request codes handed to PhoneUtils.dialPhone for the emergency call and the driver call.
         */
        private const val REQUEST_CODE_SHARE_ERROR = 21
        const val REQUEST_CODE_ROUTE_ERROR = 20
        const val RECREATE_RIDE_DELAY = 5000
        /**
         * Compared with the fetched driver status in initNetworkCallback; any other non-empty
         * status clears the second race.
         */
        const val KEEP_SECOND_RACE_STATUS_ID = "GhrjUdf9M8"
    }
}
