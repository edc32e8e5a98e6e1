/*
 * Drives the main map screen. It decides when to refresh nearby driver markers, resolves the
 * current city and the active payment method, looks up promotions, and checks the session before
 * any ride-start action reaches the view. Background work runs in coroutines started with
 * BasePresenter's launch, and view updates are posted back through runOnMain. Fields are shared
 * across calls: lastLocation and lastLocationTime throttle driver searches, forceCitySearch and
 * cityId decide when searchCity queries again, noDriversAvailable (set by the latest driver
 * search) stops promotion lookups, and rideStarted feeds the pre-approval check.
 */
package com.galnodor.ui.main

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.core.mvp.BasePresenter.AuthState
import com.galnodor.data.AppPreferences
import com.galnodor.data.RideStatusIds
import com.galnodor.models.City
import com.galnodor.models.MenuConfig
import com.galnodor.models.PaymentMethods
import com.galnodor.models.Place2
import com.galnodor.models.Promotion
import com.galnodor.models.RecentPlace
import com.galnodor.models.Service2
import com.galnodor.models.VehicleType
import com.galnodor.models.UserProfile
import com.galnodor.utils.getVehicleTypeCode
import com.galnodor.utils.isOlderThanMillis
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseGeoPoint
import com.parse.ParseObject
import com.parse.ParseUser
import java.io.IOException
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Uses context for reverse geocoding, calls view for every screen change, and keeps city, payment,
 * coupon, cashback and ride state in AppPreferences.
 */
class MainPresenter(
    private val context: Context,
    internal val view: MainView,
    private val sessionManager: AppPreferences
) : BasePresenter() {
    /**
     * Position of the last accepted driver fetch. It is null until the first call, which makes
     * that first call pass the throttle.
     */
    private var lastLocation: Location? = null
    /**
     * Time in milliseconds of the last accepted fetch. It is compared, together with 45, through
     * isOlderThanMillis.
     */
    private var lastLocationTime: Long = 0
    /**
     * Stays false until searchDriversOnline passes its checks once. While it is false,
     * shouldShowDrivers returns true.
     */
    private var firstRequestDrivers: Boolean = false
    /**
     * Set from the drivers response. When it is true, searchPromotions returns before doing any
     * query.
     */
    private var noDriversAvailable: Boolean = false
    /**
     * Null before any lookup and "" after a lookup with no match. In both cases searchCity queries
     * again.
     */
    private var cityId: String? = null
    /**
     * Raised for the first location or for a jump of more than 25 km, and cleared at the start of
     * searchCity's query.
     */
    internal var forceCitySearch = false
    private lateinit var geocoder: Geocoder
    /**
     * Copied from client.isApproved in getViewConfig. Only an explicit false blocks ride actions
     * when pre-approval is required, so a null value does not block.
     */
    private var rideStarted: Boolean? = false
    /**
     * Allows one automatic re-run of searchDriversOnline after an empty list or a ParseException.
     * Nothing here sets it back to true, so each presenter retries at most once.
     */
    private var shouldRetrySearch = true

    /**
     * One marker handed to view.showMenu. Color stays null unless the showWebformShareLink config
     * flag is on.
     */
    data class DriverMarker(
        val location: LatLng,
        val mapIcon: String?,
        val vehicleType: VehicleType?,
        val color: String? = null
    )

    /**
     * Throttles driver fetches. distanceTo gives meters, and dividing by 1000 gives km. Example:
     * the last fetch was at A and the new point is 3 km away, firstRequestDrivers is true and the
     * time check is false, so it returns false. At 30 km it raises forceCitySearch and returns
     * true. lastLocation moves only when the method returns true, so small moves add up against
     * the last fetch point.
     */
    private fun shouldShowDrivers(lng: LatLng): Boolean {
        Log.d(TAG, "checkLastLocationShowedDrivers:")
        /**
         * The LatLng is wrapped in a Location only so that distanceTo can be used.
         */
        val location = Location("")
        location.latitude = lng.latitude
        location.longitude = lng.longitude
        lastLocation?.let {
            var distance = it.distanceTo(location).div(1000)
            val time = isOlderThanMillis(45, lastLocationTime)
            Log.d(TAG, "Distance:$distance firstRequestDrivers:$firstRequestDrivers time:$time")
            if (distance > 25) {
                forceCitySearch = true
            }
            // Any one of three conditions allows a fetch: a move of more than 5 km, no fetch yet,
            // or a stale timestamp.
            if (distance > 5 || !firstRequestDrivers || time) {
                lastLocationTime = System.currentTimeMillis()
                lastLocation = location
                return true
            }
        } ?: run {
            Log.d(TAG, "lastLocationDriverShowed:null")
            lastLocation = location
            forceCitySearch = true
            lastLocationTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * With a city, it fetches that city's payment ids and loads those payments. Without a city, it
     * loads every active payment. checkPaymentIsAvailable then compares the stored choice against
     * that list and the company, and the result is saved. Any exception is only printed, so the
     * stored choice stays as it was.
     */
    private suspend fun updatePaymentMethod(setCityId: String?, currentCompanyId: String?) {
        try {
            val paymentsResult: List<ParseObject>
            val cityList = setCityId?.let { City.fetchPaymentMethods(it) }
            if (cityList != null) {
                paymentsResult = PaymentMethods.fetchPaymentsByIds(cityList)
            } else {
                paymentsResult = PaymentMethods.fetchActivePayments()
            }
            val lastPayment = sessionManager.getPaymentMethodActive()
            val payment =
                PaymentMethods.checkPaymentIsAvailable(lastPayment, paymentsResult, currentCompanyId)
            sessionManager.setPaymentMethodActive(payment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reverse-geocodes one address. The point counts as valid only if that address has a non-empty
     * adminArea. A null result, an empty list or an IOException gives false.
     */
    private fun isValidLocation(lng: LatLng): Boolean {
        try {
            geocoder = Geocoder(context, Locale.getDefault())
            val addressResult: List<Address> =
                geocoder.getFromLocation(lng.latitude, lng.longitude, 1) ?: return false
            if (addressResult.isNotEmpty()) {
                val address = addressResult[0]
                return address.adminArea?.isNotEmpty() == true
            }
        } catch (e: IOException) {
            Log.e("Geocoding", "Erro durante geocodificação reversa: ${e.message}")
        }
        return false
    }

    // Random point 1-6 km around the given one (111.32 km per degree of latitude)
    private fun randomNearbyLocation(lng: LatLng): LatLng {
        // Random.nextInt(1, 6) gives a whole number from 1 to 5 km. Scaling by sqrt of a uniform
        // draw spreads points evenly over the disc instead of bunching them at the center.
        // Example: 4 and 0.25 give a radius of 2 km.
        val radius = Random.nextInt(1, 6) * sqrt(Random.nextDouble())
        val angle = Random.nextDouble() * 2 * Math.PI
        // km / 111.32 converts to degrees of latitude, so 2 km due north adds about 0.01797°.
        // Longitude degrees shrink with cos(latitude): at -23.5° the factor is about 0.917, so 1
        // km east adds about 0.00980°.
        val pointLat = lng.latitude + (radius / 111.32 * cos(angle))
        val pointLng =
            lng.longitude + (radius / (111.32 * cos(Math.toRadians(lng.latitude))) * sin(angle))
        // If the geocoder rejects the point, the input comes back unchanged, and the caller reads
        // that as "no marker".
        if (isValidLocation(LatLng(pointLat, pointLng))) {
            return LatLng(pointLat, pointLng)
        }
        return lng
    }

    /**
     * Runs function on the main thread only when the session is SUCCESS, the city lookup did not
     * end with a blank id, and pre-approval is not pending. A null cityId (no lookup yet) does not
     * block; only a blank result does. Every failure path, thrown or mapped, ends in a view call
     * instead of the action.
     */
    private fun verifyRideStart(function: () -> Unit) {
        Log.d(TAG, "rideStartVerification:")
        launch {
            try {
                when (verifySession()) {
                    AuthState.SUCCESS -> {
                        if (cityId?.isBlank() == true) {
                            runOnMain {
                                view.showNoCityFound()
                            }
                        } else {
                            if (sessionManager.localConfig.isRequiredPreApproveRegistration && rideStarted == false) {
                                runOnMain {
                                    view.setProgress(2132083601, 2132083600)
                                }
                            } else {
                                runOnMain {
                                    function.invoke()
                                }
                            }
                        }
                    }

                    AuthState.INVALID_USER -> {
                        runOnMain {
                            view.showInvalidUser()
                        }
                    }

                    // IO_EXCEPTION and GLOBAL_ERROR are thrown on purpose so they reach the catch
                    // below and share its view.setProgress call.
                    AuthState.IO_EXCEPTION -> throw Exception("IO_EXCEPTION")
                    // Logs out and wipes the preferences. The cashback flag is set after clearAll
                    // so that it survives the wipe. The screen is then reset to the logged-out
                    // summary.
                    AuthState.INVALID_SESSION_TOKEN -> {
                        ParseUser.logOut()
                        sessionManager.clearAll()
                        sessionManager.setCashbackDialog(true)
                        runOnMain {
                            view.hideChat()
                            view.showTripSummary(null, MenuConfig.fromSessionManager(sessionManager))
                            view.showCurrentLocation()
                        }
                    }

                    AuthState.GLOBAL_ERROR -> throw Exception("GLOBAL_ERROR")
                }
            } catch (e: Exception) {
                Log.d(TAG, "rideStartVerification Exception:" + e.message)
                e.printStackTrace()
                runOnMain {
                    view.setProgress(2132082909, 2132082908)
                }
            }
        }
    }

    /**
     * Queries only when no city is known or a search is forced. A forced search also marks
     * City.needsRefresh. It first uses the client's own city through findCityId. If there is no
     * client, no client city, or a null result, it falls back to findCityIdByLocation.
     */
    internal suspend fun searchCity(latitude: Double, longitude: Double) {
        Log.d(TAG, "searchCity:")
        if (cityId.isNullOrBlank() || forceCitySearch) {
            Log.d(TAG, "searchCity: force:$forceCitySearch")
            if (forceCitySearch) {
                City.needsRefresh = true
            }
            // Cleared before the queries, so a thrown lookup does not keep forcing later searches.
            forceCitySearch = false
            val currentClient = ParseClient.ensureClient().client
            val result = currentClient?.let { client ->
                client.city?.objectId?.let {
                    City.findCityId(it, latitude, longitude)
                } ?: City.findCityIdByLocation(latitude, longitude)
            } ?: City.findCityIdByLocation(latitude, longitude)
            // A failed match is stored as "". That keeps cityId.isNullOrBlank() true for the next
            // call and makes verifyRideStart show showNoCityFound.
            cityId = result ?: ""
            sessionManager.setCityId(cityId)
            Log.d(TAG, "searchCity: result:$cityId")
        }
    }

    /**
     * Shows the forced update when the installed versionCode is below versionToForceUpdate and
     * forceUpdate does not start with "off" in any case. Example: installed 40, config 42, "on"
     * shows it; "OFF" does not.
     */
    fun checkAppVersion(packageName: String, versionCode: Int) {
        val version = sessionManager.localConfig.versionToForceUpdate
        val force = sessionManager.localConfig.forceUpdate
        if (versionCode < version && !force.startsWith(
                "off",
                ignoreCase = true
            )
        ) {
            view.showForceUpdate(packageName, force)
        }
    }

    /**
     * Shows a cashback amount once per ride. Recording the ride id and clearing the amount stops
     * it from showing again for the same ride.
     */
    fun checkCashbackLastRide() {
        Log.d(TAG, "checkCashbackLastRide")
        val cashback = sessionManager.getLastCashback()
        if (cashback != null && sessionManager.getLastRideId() != sessionManager.getCashbackDialogRide()) {
            view.showPrice(cashback.toDouble())
            sessionManager.setCashbackDialogRide(sessionManager.getLastRideId())
            sessionManager.setLastCashback(null)
        }
    }

    /**
     * Calls showRetry when the client's objectId is anything other than "CLIENTDEFAULT", which
     * includes a null client.
     */
    fun checkClientState() {
        launch {
            try {
                val client = ParseClient.ensureClient().client
                if (client?.objectId != "CLIENTDEFAULT") {
                    runOnMain {
                        view.showRetry()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Branches are checked in order and the first match wins. Ride requesting with a last status
     * starting with STATUS_ID_C (case-insensitive) hides rating; a meeting request clears the map;
     * ride payment, or Pix not used in the ride, goes to the config path. Otherwise a saved ride
     * id is passed to showTitle, and without one the config path runs.
     */
    fun checkState() {
        Log.d(TAG, "checkState:")
        if (sessionManager.isRequestingRace() && sessionManager.getLastRaceStatus()
                .startsWith(RideStatusIds.STATUS_ID_C, true)
        ) {
            view.hideRating()
        } else if (sessionManager.isMeetingRequest()) {
            view.clearMap()
        } else if (sessionManager.isCurrentRidePayment() ||
            !sessionManager.isUsePixInRide()
        ) {
            sessionManager.clearSavedId()
            if (sessionManager.isUserBlocked()) {
                view.hideCancel()
            } else {
                // Config path: the saved id is already cleared. Blocked users only get hideCancel,
                // and everyone else loads the profile view.
                getViewConfig()
            }
        } else {
            val rideId = sessionManager.getLastRideId()
            if (rideId.isNullOrEmpty()) {
                sessionManager.clearSavedId()
                if (sessionManager.isUserBlocked()) {
                    view.hideCancel()
                } else {
                    getViewConfig()
                }
            } else {
                view.showTitle(rideId)
            }
        }
    }

    /**
     * With no current user, it shows the logged-out summary and stops. Otherwise it applies three
     * config flags, then loads the client. A null client is thrown so that it reaches the catch
     * and showChat. rideStarted is assigned inside runOnMain, so it changes only once that block
     * runs.
     */
    fun getViewConfig() {
        Log.d(TAG, "getViewConfig:")
        launch {
            try {
                if (ParseUser.getCurrentUser() != null) {
                    runOnMain {
                        view.setupConfigView(
                            sessionManager.localConfig.hideDriversNearby,
                            sessionManager.localConfig.hideFastTravel,
                            sessionManager.localConfig.showQrCodeOnOfflineRide
                        )
                    }
                } else {
                    runOnMain {
                        view.showTripSummary(null, MenuConfig.fromSessionManager(sessionManager))
                    }
                    return@launch
                }
                val client = ParseClient.ensureClient().client
                if (client == null) {
                    throw Exception("user invalid!")
                } else {
                    runOnMain {
                        rideStarted = client.isApproved
                        val name = client.name
                        val rating = client.averageRating
                        val urlImage = client.thumbnail?.url
                        val finishedRides = client.finishedRides
                        val companyId = client.company?.objectId
                        val profile = UserProfile(
                            name,
                            rating,
                            urlImage,
                            finishedRides,
                            companyId,
                        )
                        view.showTripSummary(profile, MenuConfig.fromSessionManager(sessionManager))
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "getViewConfig: Error:" + e.message)
                e.printStackTrace()
                runOnMain {
                    view.showChat()
                }
            }
        }
    }


    /**
     * With a configured search API name, it passes "<type>_<name>" plus its token. Otherwise it
     * passes one of two Google labels with no token. Both go to showNotice after the ride-start
     * checks.
     */
    fun openDestinySearch() {
        Log.d(TAG, "openDestinySearch:")
        verifyRideStart {
            val configured = sessionManager.localConfig
            if (configured.searchApiName != null) {
                view.showNotice(
                    "${configured.searchApiType}_${configured.searchApiName}",
                    configured.searchApiToken
                )
            } else {
                val autocomplete =
                    if (configured.hasGoogleAutocompleteSearch) "AUTOCOMPLETE_GOOGLE" else "SAMPLE_GOOGLE"
                view.showNotice(autocomplete, null)
            }
        }
    }


    /**
     * Does nothing unless appDriverLink is non-blank.
     */
    fun openDestinyFromPreferences() {
        if (sessionManager.localConfig.appDriverLink.isNotBlank()) {
            view.showDriverName(sessionManager.localConfig.appDriverLink)
        }
    }

    fun openFastRace() {
        Log.d(TAG, "openFastRace:")
        // A blank destination with no position, opened after the ride-start checks.
        val place = Place2()
        place.name = ""
        place.address = null
        place.subtitle = null
        place.position = null
        verifyRideStart {
            view.showDestination(place)
        }
    }

    /**
     * Copies name, address and position from the recent place. subtitle keeps Place2's default.
     */
    fun openFavoriteDestiny(item: RecentPlace) {
        Log.d(TAG, "openFavoriteDestiny:")
        val place = Place2()
        place.name = item.name
        place.address = item.address
        place.position = item.position
        verifyRideStart {
            view.showDestination(place)
        }
    }

    /**
     * Same choice of search label and token as openDestinySearch, but the result goes to showFare.
     */
    fun openOriginSearch() {
        Log.d(TAG, "openOriginSearch:")
        verifyRideStart {
            val configured = sessionManager.localConfig
            if (configured.searchApiName != null) {
                view.showFare(
                    "${configured.searchApiType}_${configured.searchApiName}",
                    configured.searchApiToken
                )
            } else {
                val autocomplete =
                    if (configured.hasGoogleAutocompleteSearch) "AUTOCOMPLETE_GOOGLE" else "SAMPLE_GOOGLE"
                view.showFare(autocomplete, null)
            }
        }
    }

    fun openQrCodeRide() {
        Log.d(TAG, "openQrCodeRide:")
        verifyRideStart {
            view.showLoading()
        }
    }

    /**
     * A WhatsApp contact phone goes to showEta and any other phone to showStatus. A blank phone
     * falls back to the same showBadgeCount call used by openPromotionAddress and
     * checkStartupState.
     */
    fun openSelectedAddress() {
        if (sessionManager.localConfig.contactPhone.isNotBlank()) {
                if (sessionManager.localConfig.contactPhoneIsWhatsapp) {
                    view.showEta(sessionManager.localConfig.contactPhone)
                } else {
                    view.showStatus(sessionManager.localConfig.contactPhone)
                }
        } else {
            view.showBadgeCount(2132082899)
        }
    }

    fun openPromotionAddress() {
        if (sessionManager.localConfig.contactEmail.isNotBlank()) {
            view.showToast(sessionManager.localConfig.contactEmail)
        } else {
            view.showBadgeCount(2132082899)
        }
    }

    /**
     * The map toggle runs on a new Main-dispatcher scope, not through the presenter's launch.
     */
    override fun onConnectionChanged(isConnected: Boolean, wasConnected: Boolean) {
        super.onConnectionChanged(isConnected, wasConnected)
        CoroutineScope(Dispatchers.Main).launch {
            view.setMapEnabled(isConnected)
        }
    }

    override fun onAirplaneModeChanged(enabled: Boolean) {
        Log.d(TAG, "onAirplaneModeChanged: ")
        view.setMapVisible(enabled)
    }

    /**
     * Any change of location provider state ends with hideLoading.
     */
    override fun onLocationModeChanged(gpsEnabled: Boolean, networkEnabled: Boolean) {
        super.onLocationModeChanged(gpsEnabled, networkEnabled)
        Log.d(TAG, "onLocationModeChanged: ")
        view.hideLoading()
    }

    /**
     * The throttle check runs first and also records the new position. The fetch itself runs in a
     * coroutine, and the result replaces the markers through showMenu.
     */
    fun searchDriversOnline(actualLocation: LatLng) {
        Log.d(TAG, "searchDriversOnline:")
        if (!shouldShowDrivers(actualLocation)) {
            return
        }
        if (actualLocation.latitude == 0.0 || actualLocation.longitude == 0.0) {
            return
        }
        // Set before the coroutine starts, so later calls are throttled even while this fetch is
        // in flight.
        firstRequestDrivers = true
        Log.d(TAG, "Search... actualLocation:$actualLocation")
        launch {
            try {
                val showColor = sessionManager.localConfig.showWebformShareLink
                // Re-resolves the city first when a move or first location forced it, so later
                // promotion lookups see the new cityId.
                if (forceCitySearch) {
                    searchCity(actualLocation.latitude, actualLocation.longitude)
                }
                // A null response skips showMenu and setExpectedTime completely, including the
                // simulated markers built below.
                val map: HashMap<String, Any>? = ParseCloud.callFunction(
                    "getDriversRealTime",
                    mapOf(
                        "latitude" to actualLocation.latitude,
                        "longitude" to actualLocation.longitude,
                        "schedule_race" to sessionManager.localConfig.hasSecondRace,
                        "centralID" to "YOUR_CENTRAL_ID"
                    )
                )
                val markers: ArrayList<DriverMarker> = arrayListOf()
                // Simulated driver markers around the user, when enabled in the config
                if (sessionManager.localConfig.showDriversActive) {
                    val services = Service2.QUERIES.fetchAllServices()
                    // Makes showDriversTotal attempts. Each one picks a random service. With no
                    // services, the code stays 4 and falls to the Car branch.
                    for (i in 1..sessionManager.localConfig.showDriversTotal) {
                        var mapIcon: String? = null
                        var color: String? = null
                        var vehicleName = 4
                        if (services.isNotEmpty()) {
                            val service = services.random()
                            mapIcon = service.mapIcon
                            color = service.color
                            vehicleName = getVehicleTypeCode(service)
                        }
                        // Only codes 1 and 7 map to Bicycle and Motorcycle. Every other code gets
                        // Car.
                        val vehicleResult = when (vehicleName) {
                            1 -> Service2.QUERIES.findVehicleType(VehicleType.Bicycle.type)
                            7 -> Service2.QUERIES.findVehicleType(VehicleType.Motorcycle.type)
                            else -> Service2.QUERIES.findVehicleType(VehicleType.Car.type)
                        }
                        val iniLocation = LatLng(actualLocation.latitude, actualLocation.longitude)
                        // The marker is added only when the drawn point landed somewhere the
                        // geocoder accepts.
                        val nearby = randomNearbyLocation(iniLocation)
                        if (nearby != iniLocation) {
                            markers.add(
                                DriverMarker(
                                    nearby,
                                    mapIcon,
                                    vehicleResult,
                                    if (showColor) color else null
                                )
                            )
                        }
                    }

                }
                if (map != null) {
                    // time is passed to setExpectedTime even when missing, so a null replaces an
                    // earlier value.
                    val time = if (map.containsKey("time")) {
                        map["time"].toString()
                    } else {
                        null
                    }
                    val hasDriversFree = if (map.containsKey("hasDriversFree")) {
                        map["hasDriversFree"].toString().toBoolean()
                    } else {
                        false
                    }
                    val list = map["list"] as List<HashMap<String, Any>>?
                    val services = map["services"] as List<HashMap<String, Any>>?
                    if (list == null) {
                        noDriversAvailable = true
                    } else if (list.isEmpty() || (list.isEmpty() && !hasDriversFree)) {
                        noDriversAvailable = true
                        if (shouldRetrySearch) {
                            shouldRetrySearch = false
                            searchDriversOnline(actualLocation)
                        }
                    } else {
                        noDriversAvailable = false
                        // Real drivers are left out when hideDriversNearby is set. The simulated
                        // markers above are still shown.
                        if (!sessionManager.localConfig.hideDriversNearby) {
                            for (driver in list) {
                                // Drivers without a location value are skipped. Any other location
                                // value is cast to ParseGeoPoint.
                                val geo = driver["localizacao"] ?: continue
                                val location = geo as ParseGeoPoint
                                var mapIcon: String? = null
                                var vehicleType: String? = null
                                var color: String? = null

                                // Icon, vehicle type and color come from the service whose id
                                // matches the driver's idService. Blank strings are turned into
                                // null.
                                if (!services.isNullOrEmpty() && driver["idService"] != null && driver["idService"] != "") {
                                    val service = services.find { it["id"] == driver["idService"] }
                                    if (service != null) {
                                        mapIcon = service["mapIcon"]?.toString()?.takeIf { it.isNotBlank() }
                                        vehicleType = service["vehicleType"]?.toString()?.takeIf { it.isNotBlank() }
                                        color = if (service.containsKey("configIcon")) {
                                            val config = service["configIcon"] as HashMap<*, *>
                                            if (config.containsKey("color")) config["color"].toString() else null
                                        } else null
                                    }
                                }
                                markers.add(
                                    DriverMarker(
                                        LatLng(location.latitude, location.longitude),
                                        mapIcon,
                                        Service2.QUERIES.findVehicleType(vehicleType),
                                        if (showColor) color else null
                                    )
                                )
                            }
                        }
                    }
                    sessionManager.setExpectedTime(time)
                    runOnMain {
                        view.showMenu(markers)
                    }
                }
            } catch (e: ParseException) {
                // Only ParseException is caught here. It gets the same single retry as an empty
                // list.
                e.printStackTrace()
                if (shouldRetrySearch) {
                    shouldRetrySearch = false
                    searchDriversOnline(actualLocation)
                }
            }
        }
    }


    /**
     * Returns early for a logged-out user, when the last driver search found none, or when no city
     * or client is found. Only the first returned promotion is used.
     */
    fun searchPromotions(lat: Double, lng: Double) {
        Log.d(TAG, "searchPromotions:")
        launch {
            try {
                if (ParseUser.getCurrentUser() == null || noDriversAvailable) {
                    return@launch
                }
                searchCity(lat, lng)
                if (cityId.isNullOrBlank()) {
                    return@launch
                }
                val client = ParseClient.ensureClient().client ?: return@launch
                val clientCompany = client.objectId
                val result =
                    Promotion.getPromotions(clientCompany, lat, lng, cityId)
                var destinations = ""
                val setCityId = cityId
                val currentCompanyId = client.company?.objectId
                // Runs before the empty-result check, so the payment method is refreshed even when
                // there are no promotions.
                updatePaymentMethod(setCityId, currentCompanyId)
                Log.d(TAG, "searchPromotions result:$result")
                if (result.isNullOrEmpty()) {
                    return@launch
                }
                val coupon = sessionManager.getCouponSelected()
                // Any previously chosen coupon is saved as the old coupon before the promotion can
                // replace it.
                if (!coupon.isNullOrBlank()) {
                    sessionManager.setOldCoupon(coupon)
                }
                val promotion = result[0]
                // A destination-limited promotion lists its addresses one per line and is not
                // auto-selected. Any other promotion becomes the selected coupon.
                if (promotion.isLimitedByDestinations && promotion.destinations.length() > 0) {
                    val addresses = mutableListOf<String>()
                    for (i in 0 until promotion.destinations.length()) {
                        val destination = promotion.destinations.getJSONObject(i)
                        if (destination.has("address")) {
                            val address = destination.getString("address")
                            addresses.add(address)
                        }
                    }
                    destinations = addresses.joinToString("\n")
                } else {
                    sessionManager.setCouponSelected(promotion.objectId)
                }
                runOnMain {
                    view.showCouponApplied(
                        promotion,
                        destinations
                    )
                }
            } catch (e: Exception) {
                Log.d(TAG, "searchPromotions: fail error:${e.message}")
                e.printStackTrace()
            }
        }
    }


    /**
     * All arguments, plus this presenter, go to SetOriginAddressLambda, which is used as the
     * coroutine body.
     */
    fun searchAddress(
        lat: Double,
        lng: Double,
        token: String,
        isLastFetch: Boolean = false,
        onAddressFound: ((Double, Double, Address) -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        launch(
            block = SetOriginAddressLambda(lat, lng, isLastFetch, this, token, onAddressFound, onError)
        )
    }

    /**
     * A logged-in user with the referrer flag gets showNoDrivers. Everyone else gets clearRoute.
     * Exceptions fall back to showBadgeCount.
     */
    fun checkStartupState() {
        launch {
            try {
                if (ParseUser.getCurrentUser() != null) {
                    if (sessionManager.localConfig.isEnabledReferrer) {
                        view.showNoDrivers()
                    } else {
                        view.clearRoute()
                    }
                } else {
                    view.clearRoute()
                }
            } catch (e: Exception) {
                runOnMain {
                    view.showBadgeCount(2132082899)
                }
            }
        }
    }

    companion object {
        /**
         * Labels the Log calls in this class.
         */
        const val TAG = "MainPresenter"
        private const val LOCATION_KEY = "localizacao"
        private const val DEFAULT_CLIENT_ID = "CLIENTDEFAULT"
    }
}
