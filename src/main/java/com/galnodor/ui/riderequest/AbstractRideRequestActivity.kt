/*
 * Runs a ride-request map screen. It holds the chosen origin, destination and waypoints, and draws
 * them on a Google map as markers plus either a decoded route polyline or curved polygons. It also
 * lets the rider drag the map so the boarding point snaps onto that route. A RideRequestPresenter,
 * created in onCreate, receives requests such as address lookups, ride confirmation and proposal
 * replies. The activity implements RideRequestView, so the presenter's callbacks reach its dialog,
 * toast, switch and proposal-list methods. Map callbacks flow from onMapReady into the camera move
 * and idle handlers, which feed findNewSuggestLocation and the address lookup. Many dialogs share
 * one activeDialog slot that is closed before a new one opens, and every dialog field is dismissed
 * in onDestroy.
 */
package com.galnodor.ui.riderequest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.maps.android.PolyUtil
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.LogManager
import com.galnodor.core.RideReminderScheduler
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.FavoriteAddress
import com.galnodor.models.Client
import com.galnodor.models.DeliveryForm
import com.galnodor.models.DriveProposal
import com.galnodor.models.PaymentMethods
import com.galnodor.models.Place
import com.galnodor.models.Ride
import com.galnodor.models.RideEntity
import com.galnodor.models.ScheduledRide
import com.galnodor.models.Service
import com.galnodor.services.ForegroundService
import com.galnodor.ui.adapter.InDriverAdapter
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.deliveries.DeliveriesActivity
import com.galnodor.utils.Constants
import com.galnodor.utils.DateFormatter
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.MapHelper
import com.galnodor.utils.MarkerBuilder
import com.galnodor.utils.ProgressOverlay
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.dialogs.ConfirmRequestDialog
import com.galnodor.utils.dialogs.ConfirmationDialogBuilder
import com.galnodor.utils.dialogs.InDriveLoadingDialog
import com.galnodor.utils.dialogs.LoadingDialog
import com.galnodor.utils.dialogs.MessageDialogBuilder
import com.galnodor.utils.dialogs.OptionsDialog
import com.galnodor.utils.dialogs.ReceiptDialog
import com.galnodor.utils.dialogs.ServiceDialog
import com.galnodor.utils.dpToPx
import com.galnodor.utils.fadeIn
import com.galnodor.utils.gone
import com.galnodor.utils.isOlderThanMillis
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import com.galnodor.workers.ScheduleRideManager
import com.parse.ParseGeoPoint
import com.parse.ParseObject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * Abstract base for the ride-request screens. Subclasses supply bindViews and decide when to call
 * setupInsetListeners, readIntentExtras and drawPolylineOnMap. This class listens to map readiness
 * and camera events itself, so it must be registered as the map's callback through getMapAsync or
 * an equivalent call.
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class AbstractRideRequestActivity :
    BaseActivity(),
    RideRequestView,
    OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraMoveListener {

    /**
     * Wrapped in lazy so that application is read only on first use, after the activity has been
     * attached, rather than while the object is being constructed.
     */
    private val sessionManagerLazy = lazy { (application as MobAppsApplication).sessionManager }

    private val sessionManager: AppPreferences get() = sessionManagerLazy.value

    /**
     * Assigned only in setupInsetListeners. showBoardingLocation, onCameraIdle and onCameraMove
     * read its visibility, so setupInsetListeners must run before any of them, or the lateinit
     * access throws. While this centre pin is visible the screen is in boarding-point selection
     * mode.
     */
    private lateinit var originMarker: ImageView

    @JvmField
    protected var rideId: String? = null
    /**
     * Default payment method key. resetPaymentMethodLabel maps it through
     * PaymentMethods.getMethodNameResId to restore the payment label text.
     */
    @JvmField
    protected var paymentMethodKey: String = "KKmNHsKvow"
    @JvmField
    protected var ride: Ride? = null
    @JvmField
    protected var map: GoogleMap? = null
    @JvmField
    protected var mapFragment: SupportMapFragment? = null

    /**
     * Set to true inside the map-loaded callback registered in onMapReady.
     */
    @JvmField
    protected var isMapLoaded = false
    @JvmField
    protected var isRouteDrawn = false

    /**
     * Encoded route drawn by the map-loaded callback in onMapReady. readIntentExtras sets it back
     * to null.
     */
    @JvmField
    protected var encodedPolyline: String? = null
    /**
     * readIntentExtras resets both pending coordinates to -1.0 on every call, before it reads the
     * extras.
     */
    @JvmField
    protected var pendingLatitude: Double = 0.0
    @JvmField
    protected var pendingLongitude: Double = 0.0
    @JvmField
    protected var pendingPromotion: String? = null
    @JvmField
    protected var extraReference: String? = null
    /**
     * Decoded route points. They are used to fit the camera, to draw the route line and to snap
     * the suggested boarding point. When this is null or empty, every minByOrNull search returns
     * null and no suggestion marker is placed.
     */
    @JvmField
    protected var routePoints: List<LatLng>? = null

    // Label marker shown under the pickup pin
    private var pickupLabelMarker: Marker? = null
    /**
     * Marker at the snapped boarding suggestion. Whether it is null selects the branch taken in
     * findNewSuggestLocation.
     */
    @JvmField
    protected var suggestedMarker: Marker? = null
    /**
     * Pickup pin placed by setMapMarkers at origin.latLng. Its position is the anchor for the
     * boarding and suggestion lines and for snapping.
     */
    @JvmField
    protected var pickupMarker: Marker? = null

    /**
     * Dotted and dashed line from the camera centre to the pickup pin. It is redrawn on every
     * camera move in selection mode and removed when the camera goes idle.
     */
    @JvmField
    protected var boardingPolyline: Polyline? = null
    @JvmField
    protected var routePolyline: Polyline? = null

    @JvmField
    protected var origin = Place()
    @JvmField
    protected var destination = Place()
    @JvmField
    protected var isFirstLoad = true
    @JvmField
    protected var rideOptions = DeliveryForm()
    /**
     * Intermediate stops. drawSemiCirclePolyline handles at most two of them as separate segments,
     * while setMapMarkers draws a marker for every one.
     */
    @JvmField
    protected var waypoints: ArrayList<Place> = ArrayList()
    @JvmField
    protected var isRouteVisible = false

    // Date/time for scheduled rides, one hour ahead by default
    @JvmField
    protected var scheduledTime: Calendar = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }

    /**
     * showEmbarkedAddress counts non-null places. The first one received does not replace origin;
     * only later ones do.
     */
    private var addressUpdateCount = 0
    private var suggestionPolyline: Polyline? = null
    /**
     * Set to true while showBoardingLocation zooms in, so that onCameraMove does not draw the
     * boarding line during that animation. The animation's onFinish clears it.
     */
    private var isAnimatingToBoarding = false

    /**
     * Shared slot for the confirm and message dialogs. dismissConfirmDialog closes whatever it
     * holds before a new dialog is stored here, so at most one of these is open at a time.
     */
    private var activeDialog: AlertDialog? = null
    private var cancelReasonDialog: AlertDialog? = null
    private var inDriveLoadingDialog: AlertDialog? = null
    private var rideScheduledDialog: AlertDialog? = null
    private var serviceUnavailableDialog: AlertDialog? = null
    private var noDriversDialog: AlertDialog? = null
    private var loadingDialog: AlertDialog? = null
    private var requestConfirmDialog: AlertDialog? = null

    @JvmField
    protected var waitingDialog: AlertDialog? = null
    /**
     * Curved segments drawn by drawSemiCirclePolyline. They are kept so that
     * clearSemiCirclePolygons can take them off the map before the real route is drawn.
     */
    @JvmField
    protected var semiCirclePolygons: ArrayList<Polygon>? = null
    @JvmField
    protected var isScheduledRide: Boolean = false
    /**
     * Promotion amount and type. Both are written to the saved-state bundle and restored from it,
     * so they survive recreation.
     */
    @JvmField
    protected var promotionValue = 0.0
    @JvmField
    protected var promotionType: String = "PROMOTION_PERCENTAGE_TYPE"
    @JvmField
    protected var progressOverlay: ProgressOverlay? = null

    private var inDriverAdapter: InDriverAdapter? = null
    private var lastSoundTimeMs: Long = 0
    private var mediaPlayer: MediaPlayer? = null

    protected lateinit var presenter: RideRequestPresenter

    /**
     * Implemented by each subclass to look up and wire its own views.
     */
    protected abstract fun bindViews()

    /**
     * Returns early while the map view is missing or has zero width or height, because the
     * bounds-with-size camera update needs a laid-out size. Padding is a quarter of the shorter
     * side. For example, on a 1080×1920 view the route is fitted with 270 px of padding.
     */
    private fun fitCameraToRoute(points: List<LatLng>) {
        if (mapFragment?.view == null || mapFragment?.view?.width == 0 || mapFragment?.view?.height == 0) return
        if (points.isEmpty()) return
        val builder = LatLngBounds.Builder().apply {
            for (point in points) include(point)
        }
        val width = mapFragment?.view?.width ?: 0
        val height = mapFragment?.view?.height ?: 0
        val padding = (min(width, height) * 0.25).toInt()
        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding))
    }

    protected fun hideLottieView() {
        findViewById<View>(R.id.lottieAnimationView).gone()
    }

    /**
     * presenter is lateinit and is set in onCreate. The isInitialized guard makes this a no-op if
     * it is called earlier.
     */
    protected fun resetPresenter() {
        if (::presenter.isInitialized) presenter.reset()
    }

    /**
     * Turns each waypoint into a map with name, latitude, longitude and description. A waypoint
     * with a null latLng makes the !! throw. The catch then ends the whole loop, so only the
     * waypoints before it are returned. For example, three waypoints whose second has no
     * coordinates yield a list of one.
     */
    fun waypointsToMaps(waypointsList: ArrayList<Place>): ArrayList<HashMap<String, Any?>> {
        val geocodedWaypoints = ArrayList<HashMap<String, Any?>>()
        try {
            for (pointData in waypointsList) {
                val point = HashMap<String, Any?>().apply {
                    put("name", pointData.name)
                    put("latitude", pointData.latLng!!.latitude)
                    put("longitude", pointData.latLng!!.longitude)
                    put("description", pointData.description)
                }
                geocodedWaypoints.add(point)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return geocodedWaypoints
    }

    /**
     * Also binds originMarker, so it must run before any camera callback. Both listeners run again
     * on every inset dispatch, for instance after a rotation.
     */
    fun setupInsetListeners() {
        originMarker = findViewById(2131428264)

        // The status-bar top inset pushes the floating button down by the inset plus 16 dp and the
        // proposals list down by the inset plus 8 dp, keeping both below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(2131428490)) { _, insets ->
            val sysInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())

            // The cast assumes the button's parent is a RelativeLayout, otherwise it throws
            // ClassCastException. Assigning layoutParams back triggers a new layout pass.
            findViewById<FloatingActionButton>(2131427500).apply {
                (layoutParams as RelativeLayout.LayoutParams).also {
                    it.topMargin = sysInsets.top + 16.dpToPx()
                    layoutParams = it
                }
            }

            findViewById<RecyclerView>(R.id.rvInDriverOptions).apply {
                (layoutParams as RelativeLayout.LayoutParams).also {
                    it.topMargin = sysInsets.top + 8.dpToPx()
                    layoutParams = it
                }
            }

            // Returned unconsumed so the rest of the view tree still receives the insets.
            insets
        }

        // Pads the bottom of this view by the system-bar inset, except when a left gesture inset
        // exists, as the existing comment notes.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(2131427517)) { contentView, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // With side gesture navigation the bottom padding is left unchanged
            val hasSideGestures = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                (contentView.rootWindowInsets?.getInsets(WindowInsets.Type.systemGestures())?.left ?: 0) > 0

            if (!hasSideGestures) {
                contentView.setPadding(
                    contentView.paddingLeft,
                    contentView.paddingTop,
                    contentView.paddingRight,
                    systemBarInsets.bottom
                )
            }
            // Consuming the insets here stops them from being passed down to this view's children.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun dismissConfirmDialog() {
        activeDialog?.let {
            it.dismiss()
            activeDialog = null
        }
    }

    /**
     * Does nothing while a previous confirmation is still showing, so repeated taps cannot stack
     * dialogs. onConfirm runs from the dialog's confirm action.
     */
    protected fun showRequestConfirmation(onConfirm: () -> Unit) {
        runIfAlive { context ->
            if (requestConfirmDialog?.isShowing == true) return@runIfAlive
            requestConfirmDialog = ConfirmRequestDialog(context, layoutInflater)
                .setup(2132083104, 2132083103, 2132083321) { onConfirm.invoke() }
                .show()
        }
    }

    /**
     * First swaps two views inside the in-drive loading dialog. Three seconds later, on the main
     * looper, it dismisses whichever dialog the field holds at that moment and clears the field.
     */
    override fun dismissInDriveLoadingDelayed() {
        inDriveLoadingDialog?.let { dialog ->
            dialog.findViewById<View>(2131427973).gone()
            dialog.findViewById<View>(2131428436).visible()
        }
        Handler(Looper.getMainLooper()).postDelayed({
            inDriveLoadingDialog?.dismiss()
            inDriveLoadingDialog = null
        }, 3000L)
    }

    /**
     * Opens the deliveries screen only when the client has a non-blank name and phone. The !! on
     * the origin and destination fields relies on validateRideRequest having checked them.
     * Otherwise the client is refreshed in the background and an error dialog is shown. The result
     * comes back under ConfirmActivity.REQUEST_CODE_DELIVERIES.
     */
    private fun openDeliveries(client: Client) {
        if (!client.name.isNullOrBlank() && !client.phone.isNullOrBlank()) {
            val intent = DeliveriesActivity.newIntent(
                this,
                origin.name!!,
                origin.description!!,
                destination.name!!,
                destination.description!!,
                client.name!!,
                client.phone!!,
                rideOptions
            )
            startActivityForResult(intent, ConfirmActivity.REQUEST_CODE_DELIVERIES)
            return
        }
        client.fetchInBackground<Client>()
        showErrorDialog(getString(2132083107))
    }

    /**
     * Any missing name or description on origin or destination ends the flow in the
     * invalid-address dialog, whose button runs onCancel.
     */
    protected fun validateRideRequest(service: Service, client: Client, onCancel: () -> Unit) {
        runIfAlive { context ->
            if (origin.name == null || origin.description == null || destination.name == null || destination.description == null) {
                showInvalidAddressDialog(onCancel)
                return@runIfAlive
            }

            // Services flagged requiresConfirmation first show a ServiceDialog. Its accept path
            // opens the deliveries screen and its other path runs onCancel.
            if (service.requiresConfirmation) {
                dismissConfirmDialog()
                activeDialog = ServiceDialog(context, layoutInflater)
                    .setup(service, { openDeliveries(client) }, onCancel)
                    .show()
            } else {
                openDeliveries(client)
            }
        }
    }

    /**
     * Error dialog whose positive button runs onConfirm.
     */
    protected fun showCardErrorDialog(onConfirm: () -> Unit) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132082769, getString(2132083096), 2132083307, onPositive = { onConfirm.invoke() })
                .show()
        }
    }

    /**
     * Enters boarding selection mode. It shows the centre pin and a toast, removes the pickup
     * label, and then zooms to level 19 on the route point nearest the pickup pin.
     */
    fun showBoardingLocation() {
        Log.d(TAG, "showBoardingLocation:")
        originMarker.visible()
        Toast.makeText(this, 2132083095, Toast.LENGTH_LONG).show()

        pickupMarker?.position?.let { pickupLatLng ->
            pickupLabelMarker?.remove()
            var target = pickupLatLng
            var hasPoint = false
            // minByOrNull returns null when routePoints is null or empty. In that case the camera
            // targets the pickup pin itself and no snapping follows.
            routePoints?.minByOrNull {
                ParseGeoPoint(it.latitude, it.longitude)
                    .distanceInKilometersTo(ParseGeoPoint(pickupLatLng.latitude, pickupLatLng.longitude))
            }?.let { nearestPoint ->
                target = nearestPoint
                hasPoint = true
            }
            isAnimatingToBoarding = true
            map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(target, 19f),
                object : GoogleMap.CancelableCallback {
                    override fun onCancel() {}
                    override fun onFinish() {
                        isAnimatingToBoarding = false
                    }
                }
            )
            // Snapping runs only when a route point was found. It starts right away, without
            // waiting for the animation to finish.
            if (hasPoint) findNewSuggestLocation(target)
        }
    }

    /**
     * Recolours the stroke of named layers once the composition has loaded, because value
     * callbacks need the loaded layer tree. Each KeyPath must match a layer name in the animation
     * file exactly; a path that matches nothing changes nothing.
     */
    protected fun setupLottieAnimation() {
        val animationView = findViewById<LottieAnimationView>(R.id.lottieAnimationView)
        animationView.addLottieOnCompositionLoadedListener {
            val strokeColor = LottieProperty.STROKE_COLOR
            animationView.addValueCallback(KeyPath("Ball 4", "Shape 1", "Stroke 1"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101012)))
            animationView.addValueCallback(KeyPath("Ball 4", "Shape 1", "Stroke 2"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101012)))
            animationView.addValueCallback(KeyPath("Ball 4", "Shape 1", "Stroke 3"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101012)))
            animationView.addValueCallback(KeyPath("Ball 4", "Shape 1", "Stroke 4"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101012)))
            animationView.addValueCallback(KeyPath("Ball 3", "Shape 1", "Stroke 1"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101013)))
            animationView.addValueCallback(KeyPath("Ball 3", "Shape 1", "Stroke 2"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101013)))
            animationView.addValueCallback(KeyPath("Ball 3", "Shape 1", "Stroke 3"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101013)))
            animationView.addValueCallback(KeyPath("Ball 3", "Shape 1", "Stroke 4"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101013)))
            animationView.addValueCallback(KeyPath("Ball 2", "Shape 1", "Stroke 1"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101014)))
            animationView.addValueCallback(KeyPath("Ball 2", "Shape 1", "Stroke 2"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101014)))
            animationView.addValueCallback(KeyPath("Ball1", "Shape 1", "Stroke 1"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101015)))
            animationView.addValueCallback(KeyPath("Bar", "Shape 1", "Stroke 1"), strokeColor, LottieValueCallback(ContextCompat.getColor(this, 2131101017)))
        }
        animationView.visible()
    }

    /**
     * Removes the polygons from the map but leaves the list in place. drawSemiCirclePolyline
     * replaces the list when it next runs.
     */
    protected fun clearSemiCirclePolygons() {
        semiCirclePolygons?.forEach { it.remove() }
    }

    /**
     * Draws curved segments from origin through the waypoints to the destination. With no
     * waypoints there is one segment. With exactly two there are three. With any other count there
     * are two (origin to first waypoint to destination), and waypoints after the first are
     * skipped. For example, three waypoints give two segments.
     */
    protected fun drawSemiCirclePolyline() {
        Log.d(TAG, "showSemiCirclePolyline:")
        // The list is reset before the null checks, so an early return leaves it empty rather than
        // null.
        semiCirclePolygons = ArrayList()
        if (map == null || origin.latLng == null || destination.latLng == null) return

        if (waypoints.isNotEmpty()) {
            semiCirclePolygons?.add(MapHelper.drawCurvedPolygon(this, map!!, origin.latLng!!, waypoints[0].latLng!!))
            if (waypoints.size == 2) {
                semiCirclePolygons?.add(MapHelper.drawCurvedPolygon(this, map!!, waypoints[0].latLng!!, waypoints[1].latLng!!))
                semiCirclePolygons?.add(MapHelper.drawCurvedPolygon(this, map!!, waypoints[1].latLng!!, destination.latLng!!))
            } else {
                semiCirclePolygons?.add(MapHelper.drawCurvedPolygon(this, map!!, waypoints[0].latLng!!, destination.latLng!!))
            }
        } else {
            semiCirclePolygons?.add(MapHelper.drawCurvedPolygon(this, map!!, origin.latLng!!, destination.latLng!!))
        }
    }

    /**
     * Retry dialog whose positive button runs onConfirm.
     */
    protected fun showRetryDialog(onConfirm: () -> Unit) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132082921, getString(2132082920), 2132083307, onPositive = { onConfirm.invoke() })
                .show()
        }
    }

    /**
     * A new dialog is built only when none exists or the last one is closed, so repeated no-driver
     * callbacks show a single dialog.
     */
    protected fun showNoDriversDialog() {
        runIfAlive { context ->
            if (noDriversDialog == null || noDriversDialog?.isShowing == false) {
                noDriversDialog = MessageDialogBuilder(context, layoutInflater)
                    .setupDialog(message = getString(2132083765), positiveButton = 2132083990, onPositive = {})
                    .show()
            }
        }
    }

    /**
     * Uses the same show-once guard as showNoDriversDialog.
     */
    protected fun showServiceUnavailableDialog() {
        runIfAlive { context ->
            if (serviceUnavailableDialog == null || serviceUnavailableDialog?.isShowing == false) {
                serviceUnavailableDialog = MessageDialogBuilder(context, layoutInflater)
                    .setupTextDialog(getString(2132083770), getString(2132083766), 2132083990, onPositive = {})
                    .show()
            }
        }
    }

    /**
     * Builds a fresh ProgressOverlay on each call and keeps it in a local variable, not in the
     * progressOverlay field. It then shows the step after a 300 ms argument.
     */
    fun showProgressStep(step: String) {
        val app = applicationContext as MobAppsApplication?
        app?.let {
            val progress = ProgressOverlay(this, this, it.sessionManager)
            progress.prepare()
            progress.showStep(step, layoutInflater, 300L)
        }
    }

    /**
     * Plain message dialog with a single no-op button.
     */
    fun showMessageDialog(message: String) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132083321, message, 2132083641, onPositive = {})
                .show()
        }
    }

    /**
     * Shows the reason picker at most once at a time. The selected reason is logged as the
     * reason_to_cancel_race event with a reason parameter.
     */
    override fun showDialogCancellationReason() {
        Log.d(TAG, "showDialogCancellationReason: ")
        runIfAlive { context ->
            if (cancelReasonDialog == null || cancelReasonDialog?.isShowing == false) {
                cancelReasonDialog = OptionsDialog(context, layoutInflater)
                    .setup { reason ->
                        Log.d(TAG, "showDialogCancellationReason: Reason=$reason")
                        LogManager.logEvent("reason_to_cancel_race", mapOf("reason" to reason))
                    }
                    .show()
            }
        }
    }

    /**
     * Confirming the dialog resets the payment-method label and the custom-payment flag through
     * resetPaymentMethodLabel.
     */
    protected fun showPaymentMethodErrorDialog() {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132082765, getString(2132082764), 2132083307, onPositive = { resetPaymentMethodLabel() })
                .show()
        }
    }

    /**
     * Same reset-on-confirm flow as showPaymentMethodErrorDialog, with different texts.
     */
    protected fun showPaymentRejectedDialog() {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132083093, getString(2132083092), 2132083307, onPositive = { resetPaymentMethodLabel() })
                .show()
        }
    }

    /**
     * Called back after the in-drive state changes. It mirrors isChecked into the ride and the
     * switch, and turns clicks back on after setInDriveEnabled locked them. It then shows a toast.
     */
    override fun setLocationToggle(isChecked: Boolean) {
        ride?.setInDriveEnabled(isChecked)
        findViewById<SwitchMaterial>(R.id.switchService).apply {
            this.isChecked = isChecked
            isClickable = true
        }
        showToast(2132083015)
    }

    /**
     * Gathers origin, destination and waypoint positions, in that order, and fits the camera to
     * them. The pickup pin and its label are removed before being re-added. Destination and
     * waypoint markers are added without removing earlier ones, so only the map.clear in
     * drawPolylineOnMap takes them away.
     */
    open fun setMapMarkers() {
        Log.d(TAG, "setMapMarkers:")
        val points = ArrayList<LatLng>()

        origin.latLng?.let { originLatLng ->
            val originName = if (origin.name.isNullOrBlank()) {
                getString(2132083325)
            } else {
                origin.name?.split(",")?.firstOrNull() ?: ""
            }

            pickupMarker?.remove()
            pickupLabelMarker?.remove()

            pickupMarker = map?.addMarker(
                MarkerOptions()
                    .position(originLatLng)
                    .anchor(0.5f, 0.5f)
                    .flat(true)
                    .icon(MapHelper.createMarkerIcon(this, 2131231362))
            )

            val labelOptions = MarkerBuilder(this)
                .position(originLatLng)
                .text(originName)
                .highlighted(true)
                .background(2131231322)
                .build()
            pickupLabelMarker = map?.addMarker(labelOptions)
            points.add(originLatLng)
        }

        destination.latLng?.let { destinationLatLng ->
            if (!destination.name.isNullOrBlank()) {
                map?.let { googleMap ->
                    val destinationName = destination.name?.split(",")?.firstOrNull() ?: ""
                    val destinationMarker = MarkerBuilder(this)
                        .position(destinationLatLng)
                        .text(destinationName)
                        .highlighted(true)
                        .background(2131231322)
                        .subtitle(getString(2132083326))
                        .build()
                    googleMap.addMarker(destinationMarker)
                }
            }
            points.add(destinationLatLng)
        }

        if (waypoints.size > 0) {
            for (waypoint in waypoints) {
                // Waypoints without coordinates get no marker and do not count toward the camera
                // bounds.
                waypoint.latLng?.let { waypointLatLng ->
                    map?.let { googleMap ->
                        val waypointMarker = MarkerBuilder(this)
                            .position(LatLng(waypointLatLng.latitude, waypointLatLng.longitude))
                            .text(waypoint.name ?: "")
                            .background(2131231282)
                            .outlined(true)
                            .build()
                        googleMap.addMarker(waypointMarker)
                    }
                    points.add(LatLng(waypointLatLng.latitude, waypointLatLng.longitude))
                }
            }
        }

        fitCameraToRoute(points)
    }

    /**
     * Shows the boarding address. The first non-null place only increments the counter; from the
     * second one on, origin is replaced. In the US locale, the place number is put in front of the
     * name when the name lacks it.
     */
    override fun showEmbarkedAddress(place: Place?) {
        Log.d(TAG, "showEmbarkedAddress place:$place")

        var originAddress = getString(2132083633)
        if (place != null) {
            if (addressUpdateCount > 0) {
                origin = place

                var address = place.name ?: originAddress
                if (Locale.getDefault().country == "US") {
                    place.number?.let { number ->
                        if (!address.contains(number)) address = "$number $address"
                    }
                    origin.name = address
                }
            }
            addressUpdateCount++
        }

        // Label text comes from origin.name, or the fallback string when it is null. With number
        // 12 and name Main St, the US locale shows "12 Main St", while other locales show "Main
        // St, N° 12". The contains check stops a number that is already in the name from being
        // added twice.
        origin.name?.let { originAddress = it }
        origin.number?.let { number ->
            originAddress = if (Locale.getDefault().country == "US") {
                if (originAddress.contains(number)) originAddress else "$number $originAddress"
            } else {
                "$originAddress, N° $number"
            }
        }
        findViewById<AppCompatTextView>(R.id.tvFromAddress).text = originAddress
    }

    /**
     * Sets the switch state and makes it clickable again.
     */
    override fun setServiceSwitchChecked(checked: Boolean) {
        val switchService = findViewById<SwitchMaterial>(R.id.switchService)
        switchService.apply {
            isChecked = checked
            isClickable = true
        }
    }

    /**
     * Replaces any previous boarding line with a 3 px line. The line repeats a pattern of dot,
     * gap, dash, gap.
     */
    private fun drawBoardingPolyline(origin: LatLng?, destination: LatLng) {
        Log.d(TAG, "showBoardingPolyline origin:$origin dest:$destination")
        boardingPolyline?.remove()
        val polylineOptions = PolylineOptions()
            .color(ContextCompat.getColor(this, 2131101012))
            .width(3f)
            .add(origin, destination)
            .pattern(listOf(Dot(), Gap(20f), Dash(30f), Gap(20f)))
        boardingPolyline = map?.addPolyline(polylineOptions)
    }

    /**
     * Receipt dialog built from the given price, distance, card balance and promotion category.
     */
    fun showPriceDialog(formattedPrice: String?, rideDistance: String?, cardBalance: Double?, showCardMessage: Boolean, promotionCategory: String?) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = ReceiptDialog(context, layoutInflater)
                .setup(formattedPrice, rideDistance, cardBalance, showCardMessage, promotionCategory)
                .show()
        }
    }

    /**
     * A null argument counts as false, and the default disables scroll, zoom and rotate gestures.
     */
    fun setGesturesEnabled(b: Boolean? = false) {
        map?.uiSettings?.apply {
            isScrollGesturesEnabled = b ?: false
            isZoomGesturesEnabled = b ?: false
            isRotateGesturesEnabled = b ?: false
        }
    }

    /**
     * Nothing changes when service.icon is null. The icon is decoded from Base64 first. Only when
     * that decode gives no bitmap does it fall back: to iconUrl through Glide when set, otherwise
     * to a default drawable unless the service hides its icon.
     */
    fun loadServiceImage(service: Service) {
        val imageView = findViewById<AppCompatImageView>(2131428600)
        if (service.icon != null) {
            val bytes = Base64.decode(service.icon, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
                return
            }
            if (service.iconUrl != null) {
                service.iconUrl?.let { Glide.with(this).load(Uri.parse(it)).into(imageView) }
                    ?: imageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231460))
            } else if (!service.isIconHidden) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231460))
            }
        }
    }

    /**
     * Hides the proposals list and opens the loading dialog unless one is already showing.
     * showNewInDriveProposal and dismissInDriveLoadingDelayed close it later.
     */
    override fun showInDriveLoadingDialog() {
        Log.d(TAG, "showInDriveLoadingDialog:")
        runIfAlive { context ->
            findViewById<View>(R.id.rvInDriverOptions).gone()
            if (inDriveLoadingDialog == null || inDriveLoadingDialog?.isShowing == false) {
                inDriveLoadingDialog = InDriveLoadingDialog(context, layoutInflater).setup().show()
            }
        }
    }

    /**
     * Reads a proposal JSON that sendNewInDriveProposal put into a broadcast, decodes it and hands
     * it to the presenter. Intents without the extra are ignored.
     */
    fun newDriveProposal(intent: Intent) {
        Log.d(TAG, "newDriveProposal:")
        if (!intent.hasExtra(PROPOSAL_PAYLOAD_KEY)) {
            Log.d(TAG, "newDriveProposal: without data!")
            return
        }
        val proposal = DriveProposal.fromJson(intent.getStringExtra(PROPOSAL_PAYLOAD_KEY)!!)
        presenter.newInDriveProposal(proposal)
    }

    /**
     * messageId is formatted with type. The confirm action shows one view and fades it in over the
     * system's short animation time, then shows a second view.
     */
    fun showTypedMessageDialog(messageId: Int, type: String) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132083116, getString(messageId, type), 2132083641, onPositive = {
                    findViewById<View>(2131427639).visibility = View.VISIBLE
                    findViewById<View>(2131427639).animate().alpha(1.0f)
                        .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                        .setListener(null)
                    findViewById<View>(2131427725).visibility = View.VISIBLE
                })
                .show()
        }
    }

    fun showInfoDialog() {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132083106, getString(2132083105), 2132083641, onPositive = {})
                .show()
        }
    }

    /**
     * Dropping the adapter makes the next showNewInDriveProposal build a new adapter and list.
     */
    override fun clearInDriveProposals() {
        Log.d(TAG, "clearInDriveProposals:")
        runIfAlive {
            findViewById<View>(R.id.rvInDriverOptions).gone()
            inDriverAdapter = null
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread. Each call stores its dialog in
     * loadingDialog, and dismissLoadingDialog closes only the dialog stored last.
     */
    protected fun showLoadingDialog() {
        runOnUiThread {
            runIfAlive { context ->
                loadingDialog = LoadingDialog(context, layoutInflater).setup(messageRes = 2132083302).show()
            }
        }
    }

    protected fun dismissLoadingDialog() {
        runIfAlive {
            runOnUiThread { loadingDialog?.dismiss() }
        }
    }

    /**
     * Warning dialog whose positive button runs onConfirm.
     */
    protected fun showWarningDialog(onConfirm: () -> Unit) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(message = getString(2132082770), positiveButton = 2132083641, onPositive = { onConfirm.invoke() })
                .show()
        }
    }

    /**
     * Also reached from validateRideRequest when an address field is missing. The button runs
     * onCancel.
     */
    fun showInvalidAddressDialog(onCancel: () -> Unit) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132082762, getString(2132082761), 2132083641, onPositive = { onCancel.invoke() })
                .show()
        }
    }

    /**
     * Passes the app's Room database and the item to the presenter, which does the saving.
     */
    fun saveFavoriteAddress(item: FavoriteAddress) {
        presenter.saveFavoriteAddress(AppRoomDatabase.getInstance(this), item)
    }

    /**
     * The pending value is formatted into the message text.
     */
    fun showPendingDialog(pending: String) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132082780, getString(2132082779, pending), 2132082778, onPositive = {})
                .show()
        }
    }

    fun stopPresenterWork() {
        if (::presenter.isInitialized) presenter.stop()
    }

    /**
     * Locks the switch while the presenter updates the ride. setLocationToggle and
     * setServiceSwitchChecked make it clickable again.
     */
    fun setInDriveEnabled(enabled: Boolean) {
        val switchService = findViewById<SwitchMaterial>(R.id.switchService)
        switchService.apply {
            isChecked = enabled
            isClickable = false
        }
        ride?.setInDriveEnabled(enabled)
        presenter.updateRide(ride, enabled)
    }

    override fun showToast(resId: Int) {
        runIfAlive { context -> Toast.makeText(context, resId, Toast.LENGTH_LONG).show() }
    }

    /**
     * Reads each field through toString and then parses it. A missing key produces the text
     * "null", and the parse then throws NumberFormatException. whenToCallRaceMs is treated as
     * epoch milliseconds for the Date.
     */
    protected fun parseBookedRide(bookedRace: ParseObject): ScheduledRide {
        val whenToCallRaceMs = java.lang.Long.parseLong(bookedRace["whenToCallRaceMs"].toString())
        val originName = bookedRace["originText"].toString()
        val destinyName = bookedRace["destinyText"].toString()
        val estimatedPrice = java.lang.Double.parseDouble(bookedRace["estimatedPrice"].toString())
        val raceId = bookedRace.objectId
        return ScheduledRide(raceId, Date(whenToCallRaceMs), originName, destinyName, estimatedPrice)
    }

    fun showRaceInfoDialog() {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(message = getString(2132083119))
                .show()
        }
    }

    /**
     * The second callback commits the request. It clears the pending flag, keeps a waiting dialog
     * in waitingDialog, and asks the presenter to confirm the ride, starting the foreground
     * service when the presenter calls back.
     */
    fun showRequestRideDialog() {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupChoiceDialog(2132083295, getString(2132083292), 2132083299, 2132083293, {}, {
                    sessionManager.setPendingFlag(false)
                    waitingDialog = LoadingDialog(context, layoutInflater).setup(messageRes = 2132083296).show()
                    presenter.confirmRide(ride, isScheduledRide) { ForegroundService.startService(mobApplication) }
                })
                .show()
        }
    }

    /**
     * Persists the scheduled ride in Room, schedules its reminders and its background work, and
     * then shows a confirmation whose HTML message holds the formatted balance and date.
     */
    protected fun showRideCompleted(ride: ScheduledRide, cardBalance: Double, onConfirm: () -> Unit) {
        runIfAlive { context ->
            AppRoomDatabase.getInstance(context).getScheduledRideDao().insert(RideEntity.from(ride))
            RideReminderScheduler(this).scheduleReminders(ride.date, ride.time, ride.getReminderIds())
            ScheduleRideManager.scheduleRideWork(this, ride)
            val formattedPrice = FormatUtils.formatMoney(cardBalance, this)
            val messageText = getString(2132083117, formattedPrice, DateFormatter.formatDate(this, ride.dateTime))
            val message = Html.fromHtml(messageText, Html.FROM_HTML_MODE_LEGACY)
            rideScheduledDialog = ConfirmationDialogBuilder(context, layoutInflater)
                .setup(message = message, onConfirm = { onConfirm.invoke() })
                .show()
        }
    }

    /**
     * Generic error dialog whose only button does nothing.
     */
    protected fun showErrorDialog(message: String) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132082769, message, 2132083307, onPositive = {})
                .show()
        }
    }

    /**
     * The first proposal builds the adapter and a vertical list. Each proposal then plays the
     * throttled sound, closes the loading dialog, and is added to the adapter.
     */
    override fun showNewInDriveProposal(proposal: DriveProposal) {
        Log.d(TAG, "showNewInDriveProposal:")
        if (inDriverAdapter == null) {
            inDriverAdapter = InDriverAdapter(
                ArrayList(),
                { onProposalAccepted(it) },
                { onProposalRejected(it) },
                sessionManager.getCountryConfig().currencySymbol
            )
            findViewById<RecyclerView>(R.id.rvInDriverOptions).apply {
                layoutManager = LinearLayoutManager(this@AbstractRideRequestActivity, RecyclerView.VERTICAL, false)
                adapter = inDriverAdapter
                visible()
            }
        }
        playThrottledSound()
        inDriveLoadingDialog?.dismiss()
        inDriveLoadingDialog = null
        inDriverAdapter?.add(proposal)
    }

    /**
     * Leaves the proposal in the list; only the presenter is told.
     */
    private fun onProposalAccepted(it: DriveProposal) {
        presenter.acceptInDriveProposal(it)
    }

    /**
     * Tells the presenter first, then removes the proposal from the list locally.
     */
    private fun onProposalRejected(it: DriveProposal) {
        presenter.refuseInDriveProposal(it)
        inDriverAdapter?.remove(it)
    }

    /**
     * Checks the adapter's type because the list has no adapter until the first proposal arrives.
     */
    override fun removeInDriveProposal(proposal: DriveProposal) {
        Log.d(TAG, "removeInDriveProposal:")
        val recyclerView = findViewById<RecyclerView>(R.id.rvInDriverOptions)
        if (recyclerView.adapter is InDriverAdapter) {
            (recyclerView.adapter as InDriverAdapter).remove(proposal)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created after super.onCreate. Anything that uses presenter before this point throws,
        // apart from the isInitialized-guarded helpers.
        presenter = RideRequestPresenter(this, (application as MobAppsApplication).sessionManager)
    }

    /**
     * Wires the camera listeners, enables gestures, applies the raw style and jumps to origin
     * without animation. Once tiles have loaded, a pending polyline and the markers are drawn.
     * When both a polyline and an origin exist, setMapMarkers runs twice, because
     * drawPolylineOnMap also calls it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        Log.d(TAG, "onMapReady:")
        map = googleMap
        googleMap.setOnCameraIdleListener(this)
        map?.setOnCameraMoveStartedListener(this)
        map?.setOnCameraMoveListener(this)
        setGesturesEnabled(true)
        map?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, 2132017191))
        origin.latLng?.let {
            map?.moveCamera(CameraUpdateFactory.newLatLng(it))
        }
        map?.setOnMapLoadedCallback {
            isMapLoaded = true
            encodedPolyline?.let { drawPolylineOnMap(it) }
            if (origin.latLng != null) {
                setMapMarkers()
            }
        }
        // Returning true consumes the click, which skips the map's default camera move while still
        // opening the info window.
        map?.setOnMarkerClickListener { marker ->
            marker.showInfoWindow()
            true
        }
    }

    /**
     * Acts only in boarding selection mode. It drops the boarding line, snaps a suggestion to the
     * camera centre, reveals the address card with a 2 s fade the first time, and asks the
     * presenter for the address at the centre.
     */
    override fun onCameraIdle() {
        Log.d(TAG, "onCameraIdle:")
        if (originMarker.visibility == View.VISIBLE) {
            boardingPolyline?.remove()
            map?.cameraPosition?.target?.let { target ->
                findNewSuggestLocation(target)
                if (findViewById<View>(R.id.cvFromAddress).visibility != View.VISIBLE) {
                    val addressCard = findViewById<MaterialCardView>(R.id.cvFromAddress)
                    addressCard.visible()
                    addressCard.fadeIn(2000L)
                }
                presenter.requestAddressByLocation(target.latitude, target.longitude, getString(2132083599))
            }
        }
    }

    /**
     * Redraws the boarding line from the camera centre to the pickup pin on each move, unless the
     * boarding zoom is running. Outside selection mode the line is removed.
     */
    override fun onCameraMove() {
        Log.d(TAG, "onCameraMove:")
        if (originMarker.visibility == View.VISIBLE && !isAnimatingToBoarding) {
            val mapOrigin = map?.cameraPosition?.target
            val boardingPoint = pickupMarker?.position
            if (boardingPoint != null) drawBoardingPolyline(mapOrigin, boardingPoint)
        } else {
            boardingPolyline?.remove()
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        Log.d(TAG, "onCameraMoveStarted:")
    }

    /**
     * Replaces the suggestion marker. It draws a 10 px dotted line from the pickup pin to the new
     * point, and draws no line when there is no pickup pin.
     */
    private fun placeSuggestedMarker(location: LatLng) {
        suggestedMarker?.remove()
        suggestedMarker = map?.addMarker(
            MarkerOptions().position(location).anchor(0.5f, 0.5f)
                .icon(MapHelper.createMarkerIcon(this, 2131231254))
        )
        suggestionPolyline?.remove()
        pickupMarker?.position?.let { pickupLatLng ->
            val options = PolylineOptions()
            options.color(ContextCompat.getColor(this, 2131100949))
            options.width(10f)
            options.add(pickupLatLng, location)
            options.pattern(listOf(Dot(), Gap(20f)))
            suggestionPolyline = map?.addPolyline(options)
        }
    }

    /**
     * The first callback sets origin to the camera centre. The second one restarts
     * showBoardingLocation, which zooms back to the route.
     */
    private fun showDestinationConfirmDialog() {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupChoiceDialog(2132083112, getString(2132083111), 2132083641, 2132083102, {
                    map?.cameraPosition?.target?.let { origin.latLng = it }
                }, {
                    showBoardingLocation()
                })
                .show()
        }
    }

    /**
     * Decodes the route when one is passed; otherwise the last routePoints is kept. When config
     * allows and points exist, polygons are removed and map.clear wipes all markers and lines
     * before the route is drawn and fitted. Otherwise curved polygons are drawn. setMapMarkers
     * always runs last, so markers removed by clear come back.
     */
    protected fun drawPolylineOnMap(encodedPolyline: String? = null) {
        val app = applicationContext as MobAppsApplication?
        if (app != null) {
            Log.d(TAG, "drawPolyLineOnMap:")
            encodedPolyline?.let {
                routePoints = PolyUtil.decode(it)
            }

            if (app.sessionManager.getLocalConfig().polylineVisibility && !routePoints.isNullOrEmpty()) {
                clearSemiCirclePolygons()
                val options = PolylineOptions().apply {
                    color(ContextCompat.getColor(this@AbstractRideRequestActivity, 2131101004))
                    width(5f)
                    addAll(routePoints!!)
                }
                map?.clear()
                routePolyline = map?.addPolyline(options)
                val builder = LatLngBounds.Builder()
                routePoints?.forEach { builder.include(it) }
                routePoints?.let { fitCameraToRoute(it) }
            } else {
                drawSemiCirclePolyline()
            }
        }

        setMapMarkers()
    }

    /**
     * Title and message come from string resources, with one button.
     */
    protected fun showRequestFailedDialog() {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupTextDialog(getString(2132083100), getString(2132083099), 2132083641)
                .show()
        }
    }

    /**
     * Shares its title with showRequestFailedDialog but uses a different message.
     */
    protected fun showRequestExpiredDialog() {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupTextDialog(getString(2132083100), getString(2132083101), 2132083641)
                .show()
        }
    }

    /**
     * Confirming logs race_request_failed and clears the stored race request and its notification
     * through SignatureUtils.
     */
    protected fun showRaceRequestFailedDialog() {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupDialog(2132083308, getString(2132083303), 2132083307, onPositive = {
                    LogManager.logEvent("race_request_failed")
                    SignatureUtils.clearRaceRequest(baseContext)
                    SignatureUtils.clearRaceNotification(baseContext)
                })
                .show()
        }
    }

    /**
     * A missing key yields the text "null", which throws NumberFormatException.
     */
    protected fun parsePromotionValue(promotion: HashMap<String, String>, key: String): Double =
        java.lang.Double.parseDouble(promotion[key].toString())

    fun showTitleMessageDialog(titleId: Int, messageId: Int) {
        runIfAlive { context ->
            dismissConfirmDialog()
            activeDialog = MessageDialogBuilder(context, layoutInflater)
                .setupTextDialog(getString(titleId), getString(messageId), 2132083641, onPositive = {})
                .show()
        }
    }

    /**
     * Passes the method id and callback to the presenter.
     */
    fun selectPaymentMethod(methodId: String, callback: (String) -> Unit) {
        presenter.invokeMethod(methodId, callback)
    }

    /**
     * Pending coordinates and polyline are reset before reading. origin and destination change
     * only when the extra is present and non-null. Waypoints are cast unchecked to
     * ArrayList<Place>, so a different type under that key throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun readIntentExtras(intent: Intent?) {
        pendingLatitude = -1.0
        pendingLongitude = -1.0
        encodedPolyline = null

        intent?.let {
            it.getParcelableExtra<Place>("origin")?.let { new -> origin = new }
            if (it.hasExtra("destination"))
                it.getParcelableExtra<Place>("destination")?.let { new -> destination = new }
            if (it.hasExtra(Constants.EXTRA_REFERENCE)) extraReference =
                it.getStringExtra(Constants.EXTRA_REFERENCE)
            if (it.hasExtra("waypoints")) {
                it.getSerializableExtra("waypoints")?.let { new -> waypoints = new as ArrayList<Place> }
            }
        }
    }

    /**
     * Closes every dialog this class tracks before super.onDestroy, so none stays attached to a
     * destroyed window. dismiss on a closed dialog is harmless.
     */
    override fun onDestroy() {
        cancelReasonDialog?.dismiss()
        inDriveLoadingDialog?.dismiss()
        activeDialog?.dismiss()
        waitingDialog?.dismiss()
        rideScheduledDialog?.dismiss()
        serviceUnavailableDialog?.dismiss()
        noDriversDialog?.dismiss()
        loadingDialog?.dismiss()
        requestConfirmDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Places without coordinates are not saved, so after recreation they come back from the intent
     * instead.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (origin.latLng != null) outState.putParcelable("origin", origin)
        if (destination.latLng != null) outState.putParcelable("destination", destination)
        outState.putDouble(PROMOTION_VALUE_KEY, promotionValue)
        outState.putString(PROMOTION_TYPE_KEY, promotionType)
        super.onSaveInstanceState(outState)
    }

    /**
     * Each value is restored only when its key exists, so missing keys keep the field defaults.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey(PROMOTION_VALUE_KEY)) promotionValue =
            savedInstanceState.getDouble(PROMOTION_VALUE_KEY)
        if (savedInstanceState.containsKey(PROMOTION_TYPE_KEY)) promotionType =
            savedInstanceState.getString(PROMOTION_TYPE_KEY, "PROMOTION_PERCENTAGE_TYPE")
        if (savedInstanceState.containsKey("origin")) {
            savedInstanceState.getParcelable<Place>("origin")?.let { new -> origin = new }
        }
        if (savedInstanceState.containsKey("destination")) {
            savedInstanceState.getParcelable<Place>("destination")?.let { new -> destination = new }
        }
    }

    /**
     * Clears the custom-payment flag and shows the name mapped from paymentMethodKey.
     */
    private fun resetPaymentMethodLabel() {
        sessionManager.setCustomPaymentMethod(false)
        findViewById<AppCompatTextView>(R.id.tvPaymentMethodValue).text = getString(PaymentMethods.getMethodNameResId(paymentMethodKey))
    }

    // Snaps the suggested pickup point to the route closest to the camera target
    private fun findNewSuggestLocation(currentLocation: LatLng) {
        // Without a suggestion marker, the nearest route point is used. With one, a camera centre
        // within 2 m of the route (geodesic) becomes both origin and the suggestion. Otherwise the
        // distance to the pickup decides: at most 5 sets origin back to the pickup, above 100 asks
        // for confirmation, and the nearest route point is suggested. Nothing happens without a
        // pickup pin.
        Log.d(TAG, "findNewSuggestLocation:")
        val pickupLatLng = pickupMarker?.position ?: return

        val newLocation: LatLng? = if (suggestedMarker != null) {
            val currentDistance = SignatureUtils.distanceBetween(
                currentLocation.latitude, currentLocation.longitude, pickupLatLng.latitude, pickupLatLng.longitude
            )
            if (PolyUtil.isLocationOnPath(currentLocation, routePoints, true, 2.0)) {
                origin.latLng = currentLocation
                currentLocation
            } else {
                if (currentDistance <= 5.0) {
                    origin.latLng = pickupLatLng
                } else if (currentDistance > 100.0) {
                    showDestinationConfirmDialog()
                }
                routePoints?.minByOrNull { candidate ->
                    ParseGeoPoint(candidate.latitude, candidate.longitude)
                        .distanceInKilometersTo(ParseGeoPoint(currentLocation.latitude, currentLocation.longitude))
                }
            }
        } else {
            routePoints?.minByOrNull { candidate ->
                ParseGeoPoint(candidate.latitude, candidate.longitude)
                    .distanceInKilometersTo(ParseGeoPoint(currentLocation.latitude, currentLocation.longitude))
            }
        }
        if (newLocation != null) {
            Log.d(TAG, "findNewSuggestLocation newLocation:${newLocation.latitude}|${newLocation.longitude}")
            placeSuggestedMarker(newLocation)
            return
        }

        // Runs the same nearest-route-point search again when the branches above gave nothing.
        val nearestPoint = routePoints?.minByOrNull { candidate ->
            ParseGeoPoint(candidate.latitude, candidate.longitude)
                .distanceInKilometersTo(ParseGeoPoint(currentLocation.latitude, currentLocation.longitude))
        }
        if (nearestPoint != null) {
            placeSuggestedMarker(nearestPoint)
        }
    }

    /**
     * Stores the player in mediaPlayer, so playThrottledSound can stop it. MediaPlayer.create
     * returns null when the resource cannot be prepared, and then nothing plays. Audio attributes
     * are used from API 26 (O); older versions use the legacy stream type.
     */
    override fun playNotificationSound() {
        val player = MediaPlayer.create(this, 2132017172)
        try {
            mediaPlayer = player
            player?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val audioAttributes = AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build()
                    it.setAudioAttributes(audioAttributes)
                } else {
                    it.setAudioStreamType(AudioManager.STREAM_MUSIC)
                }
                it.isLooping = false
                it.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun playThrottledSound() {
        try {
            // At most one proposal sound plays every 5 seconds. Any sound still
            // playing is stopped first, so sounds never overlap. The timestamp is updated before
            // creation, so a failed create still throttles.
            if (isOlderThanMillis(5, lastSoundTimeMs)) {
                // mediaPlayer may hold the player from playNotificationSound, so a proposal sound
                // also cuts off a notification sound that is still playing.
                mediaPlayer?.let {
                    if (it.isPlaying) it.stop()
                }
                lastSoundTimeMs = System.currentTimeMillis()
                val player = MediaPlayer.create(this, 2132017187)
                mediaPlayer = player

                player?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val audioAttributes = AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build()
                        it.setAudioAttributes(audioAttributes)
                    } else {
                        it.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    }

                    it.isLooping = false
                    it.start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Intent and bundle keys shared by this screen, plus the action used for proposal broadcasts.
     */
    companion object {
        const val TAG = "RideRequestActivity"
        const val DOES_NOT_ACCEPT_PAYMENT_METHOD = "doesNotAcceptPaymentMethod"
        const val DOES_NOT_ACCEPT_SERVICE = "doesNotAcceptService"
        const val HAS_NO_DRIVERS = "hasNoDrivers"
        const val BROADCAST_NEW_DRIVE_PROPOSAL = "BROADCAST_NEW_DRIVE_PROPOSAL"
        private const val PROPOSAL_PAYLOAD_KEY = "PROPOSAL_PAYLOAD_KEY"
        private const val PROMOTION_VALUE_KEY = "PROMOTION_VALUE_KEY"
        private const val PROMOTION_TYPE_KEY = "PROMOTION_TYPE_KEY"

        /**
         * Builds an intent for ConfirmActivity. Destination and waypoints are added only when
         * non-null. From args, only the reference and service id extras are copied.
         */
        fun createIntent(context: Context, origin: Place, destination: Place?, waypoints: ArrayList<Place>?, args: Intent): Intent {
            val intent = Intent(context, ConfirmActivity::class.java)
            intent.putExtra("origin", origin as Parcelable)
            if (destination != null) {
                intent.putExtra("destination", destination as Parcelable)
            }
            if (waypoints != null) {
                intent.putExtra("waypoints", waypoints)
            }
            if (args.hasExtra(Constants.EXTRA_REFERENCE)) {
                args.getStringExtra(Constants.EXTRA_REFERENCE)?.let {
                    intent.putExtra(Constants.EXTRA_REFERENCE, it)
                }
            }
            if (args.hasExtra(Constants.EXTRA_SERVICE_ID)) {
                args.getStringExtra(Constants.EXTRA_SERVICE_ID)?.let {
                    intent.putExtra(Constants.EXTRA_SERVICE_ID, it)
                }
            }
            return intent
        }

        /**
         * Encodes the proposal as JSON under the payload key and sends it as an in-process local
         * broadcast, which newDriveProposal decodes.
         */
        fun sendNewInDriveProposal(context: Context, proposal: DriveProposal) {
            Log.d(TAG, "sendNewInDriveProposal:")
            val intent = Intent(BROADCAST_NEW_DRIVE_PROPOSAL)
            intent.putExtra(PROPOSAL_PAYLOAD_KEY, proposal.toJson())
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
