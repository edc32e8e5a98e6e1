/*
 * Drives the main map screen and serves as MainView for MainPresenter. onCreate wires the map, the
 * bottom sheet, the side menu, the buttons, location updates and the logout receiver, then runs
 * the presenter's start-up checks. Each time the camera comes to rest, its centre becomes
 * originLatLng and starts an address lookup, a coroutine, a promotion search and the home
 * fragment's place and ad loading. showLocation then stores that address as origin and marks it on
 * the map. Most presenter callbacks open other screens or external links; searches and ride
 * requests are built from originLatLng, and the QR and origin-search results come back through
 * onActivityResult.
 */
package com.galnodor.ui.main

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Address
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnodor.R
import com.galnodor.core.LocationManager2
import com.galnodor.core.PermissionManager
import com.galnodor.databinding.ActivityMainBinding
import com.galnodor.models.MenuConfig
import com.galnodor.models.Place2
import com.galnodor.models.Promotion
import com.galnodor.models.UserProfile
import com.galnodor.ui.account.LoginActivity
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.coupons.CouponsActivity
import com.galnodor.ui.coupons.CouponsDescriptionActivity
import com.galnodor.ui.drivers.DriversActivity
import com.galnodor.ui.historic.RideHistoryActivity
import com.galnodor.ui.home.HomeFragment
import com.galnodor.ui.notification.NotificationsActivity
import com.galnodor.ui.permissions.PermissionActivity
import com.galnodor.ui.qrcoderide.QrCodeRideActivity
import com.galnodor.ui.search.SearchActivity
import com.galnodor.utils.Constants
import com.galnodor.ui.riderequest.AbstractRideRequestActivity
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.pix.PixActivity
import com.galnodor.ui.retrospective.RetrospectiveActivity
import com.galnodor.ui.schedule.RideScheduleActivity
import com.galnodor.ui.settings.SettingsActivity
import com.galnodor.ui.share.ShareActivity
import com.galnodor.ui.wallet.WalletActivity
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.MapHelper
import com.galnodor.utils.dialogs.MessageDialog
import com.galnodor.utils.dialogs.PromotionDialog
import com.galnodor.utils.dialogs.ShareActionDialog
import com.galnodor.utils.dialogs.SimpleAlertDialog
import com.galnodor.utils.visible
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

/**
 * The signed-in user's main screen: the map with nearby drivers and the pickup point at its
 * centre, the home part in a bottom sheet and the side menu.
 */
class MainActivity : BaseActivity(), MainView, OnMapReadyCallback, LocationManager2.LocationObserver {
    private lateinit var binding: ActivityMainBinding
    /**
     * Public because HomeFragment calls openDestinySearch and openFavoriteDestiny on it; it is set
     * in onCreate.
     */
    lateinit var presenter: MainPresenter
    private var map: GoogleMap? = null
    /**
     * Holds the last camera centre at rest. It stays null until the camera first settles, and
     * searchIntent and showDestination refuse to go on without it.
     */
    var originLatLng: LatLng? = null
    var destinationMarker: Marker? = null
    /**
     * Holds the last geocoded pickup. When it is null, intents fall back to a Place2 that has only
     * the position.
     */
    private var origin: Place2? = null
    /**
     * Keeps a scanned code from the QR result until the next search intent, which takes it once.
     */
    private var qrReference: String? = null
    /**
     * The map's markers for nearby drivers; showMenu removes and rebuilds them together.
     */
    internal val driverMarkers = ArrayList<Marker>()

    /**
     * This is null when homeContainer holds no fragment, and callers use ?. so nothing happens
     * then.
     */
    private val home get() = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?

    /** Settings' logout leaves the signed-out passenger on the sign-in screen alone. */
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)
        presenter = MainPresenter(this, this, mobApplication.sessionManager)
        (supportFragmentManager.findFragmentById(R.id.mainMap) as SupportMapFragment).getMapAsync(this)
        // Posting defers the setup until the sheet has been attached and laid out, so its sizes
        // are known.
        binding.bottomSheet.post(BottomSheetSetupRunnable(binding.root, binding.bottomSheet, this))
        binding.menuScroll.viewTreeObserver.addOnGlobalLayoutListener(ScrollViewLayoutListener(binding.menuScroll))
        binding.menuButton.setOnClickListener { toggleMenu() }
        binding.qrCodeButton.setOnClickListener { presenter.openQrCodeRide() }
        binding.fastRideButton.setOnClickListener { presenter.openFastRace() }
        binding.pickupAddress.setOnClickListener { presenter.openOriginSearch() }
        // The observer and the receiver registered here are removed again in onDestroy.
        LocationManager2.addObserver(this)
        LocationManager2.checkLocationSettings(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, IntentFilter("USER_LOGOUT_ACTION"))
        // The permission screen opens on top when the permission is missing, and setup carries on
        // regardless.
        if (PermissionManager(this).isNotificationPermissionMissing()) {
            startActivity(Intent(this, PermissionActivity::class.java))
        }
        // longVersionCode is narrowed to Int, which keeps only its low 32 bits.
        presenter.checkAppVersion(packageName, packageManager.getPackageInfo(packageName, 0).longVersionCode.toInt())
        presenter.checkCashbackLastRide()
        presenter.checkState()
        presenter.checkStartupState()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs only when the activity returns from being stopped, not on the first
        // start.
        presenter.checkClientState()
    }

    override fun onDestroy() {
        LocationManager2.removeObserver(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver)
        super.onDestroy()
    }

    fun moveCameraTo(latLng: LatLng) {
        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))
        // Every pan or zoom that comes to rest re-runs the lookups in onCameraIdle.
        googleMap.setOnCameraIdleListener { onCameraIdle(googleMap.cameraPosition.target) }
        onMapReady2()
    }

    /**
     * Prefers the last camera centre and otherwise uses the last known fix. With neither, the
     * camera stays where it is.
     */
    override fun onMapReady2() {
        (originLatLng ?: LocationManager2.getLastKnownLocation()?.let { LatLng(it.latitude, it.longitude) })
            ?.let { moveCameraTo(it) }
    }

    private fun onCameraIdle(target: LatLng) {
        originLatLng = target
        // The geocoding key comes from a string resource.
        presenter.searchAddress(target.latitude, target.longitude, getString(R.string.location_iq_key), true)
        presenter.launch(block = CurrentPositionLambda(this))
        presenter.searchPromotions(target.latitude, target.longitude)
        home?.onLocation(target)
    }

    override fun onLocationUpdate(latitude: Double, longitude: Double, bearing: Float) {
        // Only fixes that arrive before the camera first settles move it. After that, originLatLng
        // is set and the user's panning is left alone.
        if (originLatLng == null) moveCameraTo(LatLng(latitude, longitude))
    }

    override fun onMockLocationDetected() {}

    private fun toggleMenu() {
        val menu = binding.menuScroll
        // A negative translationX means the menu is hidden, so it slides back to 0. Otherwise it
        // moves left by its own width, for example to -600 for a 600 px menu.
        menu.animate().translationX(if (menu.translationX < 0f) 0f else -menu.width.toFloat())
    }

    private fun addMenuEntry(@StringRes text: Int, onClick: () -> Unit) {
        binding.menuItems.addView(TextView(this).apply {
            setText(text)
            textSize = 18f
            setTextColor(ContextCompat.getColor(context, R.color.main_text))
            // These padding values are raw pixels, not dp.
            setPadding(0, 24, 0, 24)
            setOnClickListener {
                // The menu closes before the entry's action runs.
                toggleMenu()
                onClick()
            }
        })
    }

    private fun open(uri: String, action: String = Intent.ACTION_VIEW) =
        startActivity(Intent(action, Uri.parse(uri)))

    private fun searchIntent(viewType: String, token: String?, requestCode: Int = -1): Intent? {
        // This returns null while there is no camera centre, and callers then show the default
        // error.
        val position = originLatLng ?: return null
        return SearchActivity.createIntent(
            this, viewType, token, position.latitude, position.longitude,
            origin ?: Place2(position = position), requestCode = requestCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            SearchActivity.REQUEST_CODE_ORIGIN ->
                data.getParcelableExtra<Place2>("origin")?.position?.let { moveCameraTo(it) }
            REQUEST_CODE_QR_CODE -> {
                qrReference = data.getStringExtra(QrCodeRideActivity.CODE_ARG)
                // The scanned code waits in qrReference until the presenter's answer reaches
                // showNotice.
                presenter.openDestinySearch()
            }
        }
    }

    override fun showNotice(text: String, title: String?) {
        // text and title go to SearchActivity as viewType and token. If no intent can be built,
        // this returns before qrReference is cleared, so the code waits for the next search.
        val intent = searchIntent(text, title) ?: return onValue(R.string.error_default_message)
        qrReference?.let { intent.putExtra(Constants.EXTRA_REFERENCE, it) }
        qrReference = null
        startActivity(intent)
    }

    override fun showFare(amount: String, icon: String?) {
        // Started for a result under REQUEST_CODE_ORIGIN, so the chosen origin comes back to
        // onActivityResult.
        val intent = searchIntent(amount, icon, SearchActivity.REQUEST_CODE_ORIGIN)
            ?: return onValue(R.string.error_default_message)
        startActivityForResult(intent, SearchActivity.REQUEST_CODE_ORIGIN)
    }

    override fun showLoading() =
        startActivityForResult(Intent(this, QrCodeRideActivity::class.java), REQUEST_CODE_QR_CODE)

    override fun showLocation(latitude: Double?, longitude: Double?, cityName: String?, address: Address) {
        // If either coordinate is null, this returns and nothing changes.
        val position = LatLng(latitude ?: return, longitude ?: return)
        origin = Place2(
            name = cityName, address = address.getAddressLine(0) ?: cityName, subtitle = address.subThoroughfare,
            position = position, county = address.subAdminArea, adminArea = address.adminArea,
            neighborhood = address.subLocality
        )
        binding.pickupAddress.text = cityName
        destinationMarker?.remove()
        // The old marker is removed first, so at most one address marker exists. Before the map is
        // ready, the new marker is null.
        destinationMarker = map?.addMarker(MarkerOptions().position(position).title(cityName))
    }

    override fun showMenu(driverMarkers: ArrayList<MainPresenter.DriverMarker>?) {
        // The old markers are cleared from both the map and the list, so the list always matches
        // the map. A null list only clears them.
        this.driverMarkers.forEach { it.remove() }
        this.driverMarkers.clear()
        driverMarkers?.forEach { driver ->
            map?.addMarker(MapHelper.createMarkerOptions(this, driver, mobApplication))?.let { this.driverMarkers.add(it) }
        }
    }

    override fun showTripSummary(profile: UserProfile?, menu: MenuConfig) {
        BottomSheetBehavior.from(binding.bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
        binding.menuUserName.text = profile?.name ?: getString(R.string.home_greeting_guest)
        binding.menuUserDetails.text = profile?.let { getString(R.string.menu_rating, it.rating ?: "-", it.ride ?: "0") }
        // Keeps the first two children and rebuilds the rest on each call, so entries never
        // repeat. menuItems needs at least two children, or removeViews throws
        // IndexOutOfBoundsException.
        binding.menuItems.removeViews(2, binding.menuItems.childCount - 2)
        // Signed-out users get a sign-in entry and signed-in users a profile entry.
        if (profile == null) addMenuEntry(R.string.menu_sign_in) { startActivity(LoginActivity.createIntent(this)) }
        else addMenuEntry(R.string.menu_profile) { startActivity(Intent(this, SettingsActivity::class.java)) }
        addMenuEntry(R.string.menu_history) { startActivity(Intent(this, RideHistoryActivity::class.java)) }
        addMenuEntry(R.string.menu_notifications) { startActivity(Intent(this, NotificationsActivity::class.java)) }
        addMenuEntry(R.string.menu_wallet) { startActivity(WalletActivity.createIntent(this)) }
        addMenuEntry(R.string.menu_coupons) { startActivity(CouponsActivity.createIntent(this)) }
        // The entries from here on appear only when the menu config enables them.
        if (menu.showScheduleRides) addMenuEntry(R.string.menu_scheduled_rides) { startActivity(Intent(this, RideScheduleActivity::class.java)) }
        if (menu.favoriteListDriverEnable || menu.blackListDriverEnable)
            addMenuEntry(R.string.menu_drivers) { startActivity(Intent(this, DriversActivity::class.java)) }
        if (menu.showReferrerMenu) addMenuEntry(R.string.menu_share) { startActivity(ShareActivity.createIntent(this)) }
        if (menu.isShowDriverButton) addMenuEntry(R.string.menu_driver_app) { presenter.openDestinyFromPreferences() }
        if (menu.showRetrospective) addMenuEntry(R.string.menu_retrospective) { startActivity(Intent(this, RetrospectiveActivity::class.java)) }
        if (!menu.hideContactsButtons) addMenuEntry(
            if (menu.contactIsIsWhatsapp) R.string.menu_contact_whatsapp else R.string.menu_contact_phone
        ) { presenter.openSelectedAddress() }
        addMenuEntry(R.string.menu_contact_email) { presenter.openPromotionAddress() }
        // Links that are null or blank add no entry.
        menu.instagramLink?.takeIf { it.isNotBlank() }?.let { addMenuEntry(R.string.menu_instagram) { open(it) } }
        menu.facebookLink?.takeIf { it.isNotBlank() }?.let { addMenuEntry(R.string.menu_facebook) { open(it) } }
    }

    override fun setupConfigView(showLocation: Boolean, showPrice: Boolean, showDriverInfo: Boolean) {
        // The fast ride button shows only when showPrice is false; the QR button follows
        // showDriverInfo.
        binding.fastRideButton.isVisible = !showPrice
        binding.qrCodeButton.isVisible = showDriverInfo
    }

    override fun setMapEnabled(enabled: Boolean) {
        // When disabled, the no-internet container is shown. When enabled while that container is
        // already hidden, nothing happens. Otherwise cardConnection fades in over 1500 ms and
        // ConnectionAnimatorListener handles the end.
        if (!enabled) return binding.noInternetContainer.visible()
        if (!binding.noInternetContainer.isVisible) return
        binding.cardConnection.visible()
        binding.cardConnection.animate().setDuration(1500).alpha(1f).setListener(ConnectionAnimatorListener(binding))
    }

    override fun setMapVisible(visible: Boolean) {
        binding.noInternetContainer.isVisible = visible
    }

    override fun hideLoading() = LocationManager2.checkLocationSettings(this)

    override fun showCurrentLocation() = onMapReady2()

    override fun showRetry() = presenter.getViewConfig()

    override fun hideChat() {
        home?.refresh()
    }

    override fun showChat() = onValue(R.string.main_error_message)

    override fun showBadgeCount(messageCount: Int) = onValue(messageCount)

    /**
     * Opens the dialer with status as the number.
     */
    override fun showStatus(status: String) = open("tel:$status", Intent.ACTION_DIAL)

    /**
     * Keeps only the digits for the chat link, so "+1 (23) 45" becomes 12345.
     */
    override fun showEta(eta: String) = open("https://wa.me/" + eta.filter(Char::isDigit))

    /**
     * ACTION_SENDTO with a mailto: URI opens an email app addressed to message.
     */
    override fun showToast(message: String) = open("mailto:$message", Intent.ACTION_SENDTO)

    override fun showDriverName(name: String) = open(name)

    /**
     * runOnUiThread allows calls from any thread, since a Marker must be removed on the main
     * thread.
     */
    override fun clearRoute() = runOnUiThread {
        destinationMarker?.remove()
        destinationMarker = null
    }

    override fun showNoDrivers() = runOnUiThread {
        ShareActionDialog(this, layoutInflater).withShareAction { startActivity(ShareActivity.createIntent(this)) }.show()
    }

    override fun showPrice(price: Double) {
        MessageDialog(this, layoutInflater)
            .setTitleAndText(R.string.cashback_title, getString(R.string.cashback_message, FormatUtils.formatCurrency(price, this)))
            .show()
    }

    private fun alert(title: Int, message: Int, onConfirm: (() -> Unit)? = null) {
        SimpleAlertDialog(this, layoutInflater).setContent(title, message, function = onConfirm).show()
    }

    /**
     * The two ints are used as string resource ids, for the title and the message.
     */
    override fun setProgress(minutes: Int, totalSeconds: Int) = alert(minutes, totalSeconds)

    override fun showNoCityFound() = alert(R.string.no_city_found_title, R.string.no_city_found_message)

    override fun showInvalidUser() = alert(R.string.title__alert, R.string.invalid_user_message)

    override fun hideCancel() = alert(R.string.title__alert, R.string.user_blocked_message)

    override fun showForceUpdate(packageName: String, force: String) {
        // Confirming opens the store page for the given package.
        alert(R.string.force_update_title, R.string.force_update_message) { open("market://details?id=$packageName") }
    }

    override fun showAlert(message: String, title: String) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).show()
    }

    override fun showCouponApplied(promo: Promotion, couponCode: String) {
        // The first callback opens the coupon list; the second opens the description for the
        // promotion it receives.
        PromotionDialog(this, layoutInflater).withPromotion(promo, couponCode,
            { startActivity(CouponsActivity.createIntent(this)) },
            { startActivity(CouponsDescriptionActivity.createIntent(this, it)) }
        ).show()
    }

    override fun showDestination(place: Place2?) {
        // Without a camera centre, the default error is shown. A destination is passed only if it
        // has a position, and this activity's own intent is forwarded.
        val position = originLatLng ?: return onValue(R.string.error_default_message)
        startActivity(AbstractRideRequestActivity.createIntent(
            this, origin ?: Place2(position = position), place?.takeIf { it.position != null }, null, intent
        ))
    }

    override fun hideRating() {
        // The ride screen replaces this one, and finishing means Back won't return here.
        startActivity(ConfirmActivity.createRestoreIntent(this))
        finish()
    }

    override fun clearMap() {
        startActivity(TrafficCorrida.createResumeIntent(this))
        finish()
    }

    override fun showTitle(title: String) =
        startActivity(Intent(this, PixActivity::class.java).putExtra("rideId", title))

    override fun dismissDialogs() {}

    override fun showProgress() {}

    companion object {
        /**
         * This only needs to differ from the other request codes handled in onActivityResult.
         */
        private const val REQUEST_CODE_QR_CODE = 171

        fun createIntent(context: Context) = Intent(context, MainActivity::class.java)

        /**
         * Returns the same intent as createIntent.
         */
        fun newIntent(context: Context) = createIntent(context)
    }
}
