/*
 * Shows one past ride: driver, service, date, addresses, status, payment, the passenger's rating
 * and a static route map, with actions to rate, report, copy the id and block the driver. onCreate
 * reads the ride id from the intent, asks RideDetailsPresenter to load it and requests the map
 * asynchronously. The presenter answers through the RideDetailsView callbacks such as bindRide,
 * showRideMarkers and showRidePolyline. Route and header drawing start in onMapReady, and bindRide
 * asks for the header again when the map is ready but has no pickup marker, so either arrival
 * order leads to a header request. One dialog field holds the open dialog; each dialog method
 * dismisses the previous one first, and onDestroy dismisses whatever remains.
 */
package com.galnodor.ui.ridedetails

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.maps.android.PolyUtil
import com.galnodor.R
import com.galnodor.core.LogManager
import com.galnodor.data.RideStatusIds
import com.galnodor.databinding.RideDetailsBinding
import com.galnodor.models.PaymentMethods
import com.galnodor.models.ReportReason
import com.galnodor.models.Driver
import com.galnodor.models.Ride
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.ride.rating.RatingActivity
import com.galnodor.ui.ridehelp.RideHelpCenterActivity
import com.galnodor.ui.ridehelp.web.RideHelpPresenter
import com.galnodor.ui.ridehelp.web.RideHelpWebActivity
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.MarkerBuilder
import com.galnodor.utils.dialogs.ConfirmDialogBuilder
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.dialogs.SimpleAlertDialog
import com.galnodor.utils.gone
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import com.parse.ParseGeoPoint
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

/**
 * Acts as the view for RideDetailsPresenter and as the map-ready callback for the
 * SupportMapFragment with id R.id.map.
 */
class RideDetailsActivity : BaseActivity(), RideDetailsView, OnMapReadyCallback {

    private lateinit var binding: RideDetailsBinding
    private lateinit var presenter: RideDetailsPresenter
    /**
     * Null until onMapReady runs; map calls elsewhere use safe calls, so callbacks that arrive
     * earlier add nothing to the map.
     */
    private var googleMap: GoogleMap? = null
    /**
     * The one dialog this screen keeps a reference to; the show methods dismiss it and set it to
     * null before building a new one.
     */
    private var dialog: AlertDialog? = null

    /**
     * Besides holding the marker, bindRide reads it as a flag telling whether the ride header has
     * already been drawn on the map.
     */
    private var pickupMarker: Marker? = null
    private var dropoffMarker: Marker? = null
    private var mapFragment: SupportMapFragment? = null

    /**
     * Set to true only for canceled and no-show rides in bindRide; showDriverBlockedText reads it
     * to decide whether to swap the block button for the blocked label.
     */
    private var driverBlocked = false

    // Id of the ride shown on this screen
    private var rideId: String = ""

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started. Any result, including a cancel, clears the skeleton and
     * reloads the ride so a newly given rating is bound.
     */
    private val ratingLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            hideLoading()
            presenter.loadRideDetails(rideId)
        }

    companion object {

        const val TAG = "RideDetailsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RideDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge(binding.container)

        // The presenter must exist before loadRideDetails below and before onMapReady, which calls
        // it unconditionally.
        presenter = RideDetailsPresenter(this, mobApplication.sessionManager)
        bindClickListeners()

        // Carrega detalhes da corrida
        val rideId = intent.getStringExtra("rideId")
        // Without a "rideId" extra nothing is loaded and the field stays empty, which the map
        // callback, the rating launcher, the help screens and the copy button all use afterwards.
        rideId?.let {
            presenter.loadRideDetails(it)
            this.rideId = it
        }

        // The cast is nullable, so a missing fragment just means onMapReady never runs.
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        showLoading()
    }

    override fun onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        // Every gesture and map control is switched off so the map works as a fixed preview of the
        // route.
        googleMap.uiSettings.run {
            isAllGesturesEnabled = false
            isScrollGesturesEnabled = false
            isMapToolbarEnabled = false

            isZoomGesturesEnabled = false
            isMyLocationButtonEnabled = false
            isCompassEnabled = false
            isTiltGesturesEnabled = false
            isRotateGesturesEnabled = false
        }

        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this,
                R.raw.map_style
            )
        )

        // Header and route are requested here because both need the map to draw on.
        presenter.showRideHeader()
        presenter.loadRoute(rideId)
    }

    /**
     * Fills the screen from the loaded ride. Driver, date and service fields are bound first.
     * Status-dependent parts (payment text, id, rating, cost) are bound only when the ride has a
     * status id, and later steps there can overwrite text set by earlier ones.
     */
    override fun bindRide(ride: Ride, driver: Driver?, isDriverBlackListEnabled: Boolean) {
        // The block action and its divider appear only when the driver blacklist feature is
        // enabled.
        binding.blockDriver.isVisible = isDriverBlackListEnabled
        binding.dividerHelp.isVisible = isDriverBlackListEnabled

        driver?.let {
            // Keeps at most the first two words of the name, so "A B C" becomes "A B"; a null name
            // leaves the text empty.
            val name = driver.name?.split(" ")?.take(2)?.joinToString(" ")
            binding.textNameDriver.text = name

            binding.vehicleModel.text =
                "${driver.vehicleModel?.split(" ")?.take(2)?.joinToString(" ")} - ${driver.vehiclePlate}"
            driver.photoUrl?.let { photoUrl ->
                Glide.with(this)
                    .load(photoUrl)
                    .circleCrop()
                    .placeholder(R.drawable.ic_placeholder_account)
                    .into(binding.fotoTaxista)
            }
            binding.driverRides.text = getString(R.string.rides, driver.rideCount.toString())
            binding.driverRides.visible()

            // One optional decimal digit: 4.83 shows as "4.8" and 5.0 as "5"; a missing rating
            // shows "0".
            val format = DecimalFormat("#.#")
            binding.ratingDriver.text = format.format(driver.rating?.toDouble() ?: 0.0)
        }

        ride.createdAt?.let {
            // The date pattern comes from a string resource and is applied in the device's default
            // locale.
            val dateFormat = SimpleDateFormat(getString(R.string.format_date_at_time), Locale.getDefault())
            binding.date.text = dateFormat.format(it)
        }

        val driverProfileJson = ride.driverProfile
        driverProfileJson?.let {
            binding.serviceText.text = driverProfileJson.getString("nome")

            // The service icon is tried first as base64 image data; BitmapFactory returns null
            // when the bytes are not a decodable image, which sends control to the URL branch.
            val decodedString = Base64.decode(driverProfileJson.getString("iconBase64"), Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            if (bitmap != null) {
                binding.serviceImage.setImageBitmap(bitmap)

            } else if (driverProfileJson.getString("iconUrl") != null) {
                val url = driverProfileJson.getString("iconUrl")
                val uri = url?.toUri()
                // With a URL the icon is loaded by Glide; the placeholder drawable is set when the
                // URL cannot be turned into a Uri.
                if (uri == null || Glide.with(this).load(uri).into(binding.serviceImage) == null) {
                    binding.serviceImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_service_placeholder))
                }
            }
        }

        ride.origin?.let {
            binding.originText.text = it
        }

        // The destination name wins over the address; when both are null or blank the whole
        // destination row, with its divider and marker circle, is hidden.
        val destination =
            ride.destinationName ?: ride.destinationAddress

        if (destination.isNullOrBlank()) {
            binding.dividerAddress.gone()
            binding.destinationCircle.gone()
            binding.destinyText.gone()

        } else {
            binding.destinyText.text = destination
        }

        ride.status?.objectId?.let { statusId ->
            if (statusId == RideStatusIds.STATUS_ID_CANCELED) {
                driverBlocked = true

                if (ride.value != null) {
                    showPaymentStatus(R.string.payment_failed)

                } else {
                    showPaymentStatus(R.string.ride_canceled)
                }
            } else if (statusId == RideStatusIds.STATUS_ID_NO_SHOW) {
                driverBlocked = true

                showPaymentStatus(R.string.missing_me)

            } else if (statusId == RideStatusIds.STATUS_ID_FINISHED) {
                ride.paymentMethod?.let { paymentMethod ->
                    val paymentMethodNameRes = PaymentMethods.getMethodNameResId(paymentMethod.objectId)
                    binding.paymentMethodText.text = getString(paymentMethodNameRes)
                } ?: run {
                    binding.paymentMethodText.gone()
                    binding.paymentMethodValue.text = FormatUtils.formatCurrency(ride.value?.toDouble() ?: 0.0, this)
                }
            } else {
                getString(R.string.ride_status_other)
            }

            // Shows the ride's own objectId; the copy button copies the rideId field read from the
            // intent instead.
            ride.objectId?.let { rideId ->
                binding.idInfoContainer.visible()
                binding.rideIdText.text = rideId
            }

            ride.getRatingObject()?.let { rating ->
                rating.getNumber("avaliacao_passageiro_mototaxista")?.let { userRate ->
                    if (userRate == 0 && statusId == RideStatusIds.STATUS_ID_FINISHED) {
                        binding.ratingRace.rating = 0f
                        binding.ratingRace.visible()

                    } else {
                        // A rate above 3 (for example 4 or 5) triggers the app review request; 3
                        // or less does not. Once a rate is shown the evaluate button is hidden and
                        // the other two buttons are restyled.
                        binding.ratingRace.rating = userRate.toFloat()
                        if (binding.ratingRace.rating > 3f) {
                            requestAppReview()
                        }
                        binding.evaluateDriver.gone()
                        binding.reportProblem.setTextAppearance(R.style.AppTheme_Button_Bg_Transparent)
                        binding.blockDriver.setTextAppearance(R.style.AppTheme_Button_Bg_Transparent)
                    }
                } ?: run {
                    binding.ratingRace.rating = 0f
                    binding.ratingRace.visible()
                }
            } ?: run {
                // With no rating object, only finished rides show the empty bar; other statuses
                // hide it.
                if (statusId == RideStatusIds.STATUS_ID_FINISHED) {
                    binding.ratingRace.rating = 0f
                    binding.ratingRace.visible()
                } else {
                    binding.ratingRace.gone()
                }
            }

            // When the ride has a value it is shown as the cost. Otherwise, canceled and no-show
            // rides show a cost line if paymentInfo is not blank and the canceled-payment text if
            // it is.
            if (ride.value != null) {
                val value = FormatUtils.formatCurrency(ride.value?.toDouble() ?: 0.0, this)
                binding.paymentMethodValue.text = getString(R.string.ride_cost, value)
            } else if (statusId == RideStatusIds.STATUS_ID_CANCELED || statusId == RideStatusIds.STATUS_ID_NO_SHOW) {
                val value = if (ride.paymentInfo.isNotBlank()) {
                    val value = FormatUtils.formatCurrency(ride.value?.toDouble() ?: 0.0, this)
                    getString(R.string.ride_cost, value)

                } else getString(R.string.ride_payment_canceled)

                binding.paymentMethodValue.text = value
            }
        }

        // Covers the case where the map became ready before the ride was bound and no pickup
        // marker was placed yet.
        if (googleMap != null && pickupMarker == null) {
            presenter.showRideHeader()
        }

        hideLoading()
    }

    override fun showRidePolyline(polyline: String) {
        Log.d(TAG, "showRidePolyline: ")
        runIfAlive {
            // PolyUtil.decode turns the encoded polyline string into a list of LatLng points,
            // drawn as a 5-pixel line in the primary yellow.
            val polyLineList = PolyUtil.decode(polyline)
            val options = PolylineOptions()
            options.color(ContextCompat.getColor(it, R.color.yellowPrimary))
            options.width(5.0f)
            options.addAll(polyLineList)

            googleMap?.addPolyline(options)
        }
    }

    /**
     * Adds a marker for each point that is present and collects the points into bounds so the
     * camera can frame them.
     */
    override fun showRideMarkers(
        pickup: ParseGeoPoint?,
        dropoff: ParseGeoPoint?,
        pickupTitle: String?,
        dropoffTitle: String?
    ) {
        val builder = LatLngBounds.Builder()
        var hasMarkers = false

        pickup?.let {
            val latLng = LatLng(it.latitude, it.longitude)
            pickupMarker = googleMap?.addMarker(
                MarkerBuilder(this)
                    .position(latLng)
                    .title(pickupTitle!!)
                    .draggable(true)
                    .icon(R.drawable.ic_marker_pickup)
                    .build()
            )
            builder.include(latLng)
            hasMarkers = true
        }

        dropoff?.let {
            val destinationLatLng = LatLng(it.latitude, it.longitude)
            dropoffMarker = googleMap?.addMarker(
                MarkerBuilder(this)
                    .position(destinationLatLng)
                    .title(dropoffTitle!!)
                    .draggable(true)
                    .icon(R.drawable.ic_marker_pickup)
                    .snippet(getString(R.string.destination))
                    .build()
            )
            builder.include(destinationLatLng)
            hasMarkers = true
        }

        // Framing needs the map view's pixel size, so with a zero width or height the markers stay
        // but the camera is not moved.
        if (mapFragment?.view?.width == 0 || mapFragment?.view?.height == 0) {
            return
        }

        // LatLngBounds.Builder.build throws when no point was included, so the camera code runs
        // only after at least one marker.
        if (hasMarkers) {
            googleMap?.uiSettings?.isScrollGesturesEnabled = false

            val width = mapFragment?.view?.width ?: 0
            val height = mapFragment?.view?.height ?: 0
            // Padding is 30% of the shorter side: a 1080×600 view gives 180 pixels.
            val padding = (min(width, height) * 0.3).toInt()

            try {
                // The camera first animates to the bounds' center at zoom 17, and only when that
                // animation finishes does it jump to bounds fitting both points. If the animation
                // is canceled the camera stays at the zoom-17 center.
                googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        builder.build().center, 17f
                    ),
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            googleMap?.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    builder.build(),
                                    width, height,
                                    padding
                                )
                            )
                        }

                        override fun onCancel() {
                            // No-op
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The rating screen's result comes back through ratingLauncher, which reloads the ride.
     */
    override fun showRatingScreen() {
        runIfAlive {
            Log.d(TAG, "openRatingActivity: ")
            val intent = RatingActivity.createIntent(it, rideId, true)
            ratingLauncher.launch(intent)
        }
    }

    override fun openRideHelpCenter(rideInfo: RideHelpPresenter.RideInfo) {
        startActivity(RideHelpCenterActivity.newIntent(this, rideId, rideInfo))
    }

    /**
     * Passes the report reason's resource id and key together with the ride id and ride info.
     */
    override fun openRideHelpWeb(rideInfo: RideHelpPresenter.RideInfo, help: ReportReason) {
        startActivity(
            RideHelpWebActivity.newIntent(
                this,
                rideId,
                rideInfo,
                help.resourceId,
                help.key
            )
        )
    }

    /**
     * For canceled and no-show rides driverBlocked is true, so nothing changes here;
     * showPaymentStatus has already hidden the block button for them.
     */
    override fun showDriverBlockedText() {
        Log.d(TAG, "showDriverBlockedText: ")
        runIfAlive {
            if (!driverBlocked) {
                binding.blockDriver.gone()
                binding.driverBlocked.visible()
            }
        }
    }

    /**
     * Asks for confirmation before blacklisting; only the confirm action calls the presenter, and
     * cancel does nothing.
     */
    private fun showBlockDriverAlertDialog() {
        runIfAlive {
            if (dialog != null) {
                dialog?.dismiss()
                dialog = null
            }

            dialog = ConfirmDialogBuilder2(it, layoutInflater)
                .setConfirmContent(
                    R.string.block_personal,
                    getString(R.string.block_description),
                    R.string.never_more,
                    onConfirm = { presenter.blacklistDriver() },
                    onCancel = {}
                )
                .build()
        }
    }

    override fun showBlockDriverSuccess() {
        Log.d(TAG, "showSuccessBlockDriverDialog: ")
        runIfAlive {
            if (dialog != null) {
                dialog?.dismiss()
                dialog = null
            }

            dialog = ConfirmDialogBuilder(it, layoutInflater)
                .setContent(R.string.block_success_title, R.string.block_success_message) {

                }
                .build()
        }
    }

    override fun showMessageLoadError() {
        Log.d(TAG, "showMessageLoadError: ")
        runIfAlive {
            if (dialog != null) {
                dialog?.dismiss()
                dialog = null
            }

            dialog = SimpleAlertDialog(it, layoutInflater)
                .setContent(R.string.network_error, R.string.try_again) {

                }
                .build()
        }
    }

    /**
     * The three skeleton layouts are toggled together; hideLoading must restore the same three.
     */
    private fun showLoading() {
        binding.idSkeleton.showSkeleton()
        binding.skeletonLayout.showSkeleton()
        binding.bottomSkeletonLayout.showSkeleton()
    }

    override fun hideLoading() {
        binding.idSkeleton.showOriginal()
        binding.skeletonLayout.showOriginal()
        binding.bottomSkeletonLayout.showOriginal()
    }

    // Internal helpers

    private fun bindClickListeners() {
        Glide.with(this)
            .load(R.drawable.ic_placeholder_account)
            .circleCrop()
            .into(binding.fotoTaxista)

        binding.btBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The general report button calls shareRide with no reason, while the specific buttons
        // below each pass a ReportReason.
        binding.reportProblem.setOnClickListener {
            LogManager.logEvent("help_center")

            presenter.shareRide()
        }

        // Copies the rideId from the intent, which is an empty string when the extra was missing.
        binding.btCopyId.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
            val id = rideId
            val clip = ClipData.newPlainText("ID", id)
            clipboard.setPrimaryClip(clip)

            onValue(R.string.text_copied_message)
        }

        binding.blockDriver.setOnClickListener {
            showBlockDriverAlertDialog()
        }

        binding.misconduct.setOnClickListener {
            presenter.shareRide(ReportReason.BAD_CONDUCT)
        }

        binding.wrongDriverOrVehicle.setOnClickListener {
            presenter.shareRide(ReportReason.MY_VEHICLE_WAS_NOT_AS_I_EXPECTED)
        }

        binding.reportBias.setOnClickListener {
            presenter.shareRide(ReportReason.INTOLERANCE)
        }

        binding.suggestions.setOnClickListener {
            presenter.shareRide(ReportReason.SOMETHING_DIFFERENT_HAPPENED)
        }

        // The evaluate button hands the ride id to the presenter's restoreRide.
        binding.evaluateDriver.setOnClickListener {
            presenter.restoreRide(rideId)
        }
    }

    /**
     * Used for canceled and no-show rides: the status text replaces the payment label, payment,
     * service and rating views are hidden, driver stats are shown and the evaluate and block
     * actions are removed. bindRide's rating block runs after this and can make the rating bar
     * visible again, for example when the rating object has no passenger rate.
     */
    private fun showPaymentStatus(status: Int) {
        runIfAlive {
            binding.paymentMethodLabel.text = getString(status)
            binding.paymentMethodLayout.gone()
            binding.serviceImageCardView.gone()
            binding.serviceText.gone()
            binding.ratingRace.gone()

            binding.driverRides.visible()
            binding.ratingDriver.visible()

            binding.evaluateDriver.gone()
            binding.dividerHelp.gone()
            binding.blockDriver.gone()
            binding.reportProblem.setTextAppearance(R.style.AppTheme_Button_Bg_Transparent)
        }
    }

    /**
     * Uses the Play in-app review API: it requests a ReviewInfo and, on success, launches the
     * review flow; an error message is shown only if launching fails, and a failed request falls
     * back to the app's own prompt. It runs every time bindRide sees a rate above 3, including
     * reloads after rating.
     */
    private fun requestAppReview() {
        val tag = "defineAppRatingAlert"

        Log.d(TAG, "$tag:")

        val manager = ReviewManagerFactory.create(applicationContext)

        val request = manager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnFailureListener { e ->
                    onValue(R.string.error_rating_app)
                }
            } else {
                // The review flow could not be requested; fall back to the in-app prompt.
                showRateAppPrompt()
            }
        }
    }

    private fun showRateAppPrompt() {
        runIfAlive {
            if (dialog != null) {
                dialog?.dismiss()
                dialog = null
            }

            val packageName = packageName
            // The rate action first opens the store app by its market URI; when no activity can
            // handle that, ActivityNotFoundException is caught and the store's web page is opened
            // instead. "Not now" only closes the dialog.
            dialog = ConfirmDialogBuilder2(it, layoutInflater)
                .setContent(
                    R.string.rate_app_request_title,
                    getString(R.string.rate_app_request_desc),
                    R.string.rate,
                    R.string.not_now,
                    {
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    "market://details?id=$packageName".toUri()
                                )
                            )

                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    "https://play.google.com/store/apps/details?id=$packageName"
                                        .toUri()
                                )
                            )
                        }
                    },
                    {}
                )
                .build()
        }
    }

}
