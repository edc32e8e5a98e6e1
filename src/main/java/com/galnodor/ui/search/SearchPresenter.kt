/*
 * Turns typed address text into selectable places and resolves a chosen place to coordinates
 * before handing it back to the view. Searches go through Google Places autocomplete, a HERE
 * autosuggest service or a Mapbox geocoding service. Each search runs as a coroutine that builds a
 * list of AddressSearchItem.Item and posts it to the view on the main thread. Selecting a place
 * runs resolvePlaceLocation, which tries a place-id lookup, then falls back to a Google fetch or a
 * Parse cloud geocode, then fills in area details by reverse lookup. setConfigs should run before
 * any search, because it sets the bounds, location, token and country code that the search methods
 * read.
 */
package com.galnodor.ui.search

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.galnodor.R
import com.galnodor.core.LocationManager2
import com.galnodor.core.LogManager
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Place2
import com.galnodor.services.connect.RetrofitClient
import com.galnodor.ui.adapter.AddressSearchItem
import com.galnodor.ui.adapter.FavoritePlace
import com.galnodor.utils.FavoriteUtils
import com.galnodor.utils.MapHelper
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the view, database, preferences and Places client for the search screen; sessionToken is
 * mutable so setSessionToken2 can swap in a new autocomplete session.
 */
class SearchPresenter(
    internal val view: SearchView,
    internal val database: AppRoomDatabase,
    internal val sessionManager: AppPreferences,
    internal var sessionToken: AutocompleteSessionToken?,
    internal val placesClient: PlacesClient
) : BasePresenter() {

    companion object {
        private const val TAG = "SearchPresenter"
        private const val DEFAULT_RADIUS = 30000
    }

    internal var pageIndex: Int = 0
    /**
     * Counts how often loadFavorites has substituted top destinations for an empty favorite list;
     * from the fifth substitution on, an empty list is shown as is.
     */
    internal var favoriteFetchCount: Int = 0
    internal var searchRadius = DEFAULT_RADIUS
    /**
     * Starts as a zero-size box at (0,0) until setConfigs or resetBounds rebuild it around the
     * real location.
     */
    internal var bounds = RectangularBounds.newInstance(LatLng(0.0, 0.0), LatLng(0.0, 0.0))
    /**
     * (0,0) doubles as "no location": searchAddressByGoogle skips setOrigin while either
     * coordinate is 0.0.
     */
    internal var location = LatLng(0.0, 0.0)
    internal var mapBoxToken: String = ""
    internal var defaultCountryCode = ""
    private var waypoints = arrayListOf<Place2>()
    /**
     * Number of extra stops, read as 0, 1 or 2 by validateWaypoints and callRequestRide; only
     * increment and decrement change it, independently of the size of waypoints.
     */
    private var waypointCount = 0
    /**
     * Comma-separated box in swLng,swLat,neLng,neLat order, built by setConfigs for the Mapbox
     * call; null until then.
     */
    internal var boundsString: String? = null
    internal var focusIndex = 0
    private var basicSearch = false
    internal var lastQuery: String? = null


    /**
     * Reports only the first problem found, in this order: blank main name, blank first stop when
     * there are one or two stops, blank last stop when there are two, then repeated names.
     * Example: with waypointCount 2 and names "A", "B", "A", the last stop equals the main one, so
     * the same-address message is sent.
     */
    fun validateWaypoints(mainWaypoint: Place2,firstWaypoint: Place2, lastWaypoint: Place2) {
        if (mainWaypoint.name.isNullOrBlank() ){
            view.onWaypointsValidated(false, R.string.message_search_add_a_destination)
        }
        else if (waypointCount in 1..2 && firstWaypoint.name.isNullOrBlank()) {
            view.onWaypointsValidated(false, R.string.message_search_add_a_destination)
        }
        else if (waypointCount == 2 && lastWaypoint.name.isNullOrBlank()) {
            view.onWaypointsValidated(false, R.string.message_search_add_a_destination)
        }
        else if ((waypointCount == 1 && (mainWaypoint.name == firstWaypoint.name)) ||
                 (waypointCount == 2 && (firstWaypoint.name == lastWaypoint.name || lastWaypoint.name == mainWaypoint.name))){
            view.onWaypointsValidated(false, R.string.common_waypoints_message_same_address)
        }
        else{
            view.onWaypointsValidated(true, null)
        }
    }

    fun setSessionToken2(token: AutocompleteSessionToken?) {
        sessionToken = token
    }

    /**
     * With no stops the view requests a plain ride; otherwise it receives the accumulated
     * waypoints list.
     */
    fun callRequestRide() {
        Log.d(TAG, "callRequestRide:")
        if (waypointCount == 0) view.requestRide() else view.requestRideWithWaypoints(waypoints)
    }

    /**
     * Post-increment returns the count before adding one, so the first call returns 0;
     * decrementWaypointCount likewise returns the old value.
     */
    fun incrementWaypointCount(): Int = waypointCount++
    fun decrementWaypointCount() = waypointCount--

    fun addWaypoint(address: Place2) {
        Log.d(TAG, "waypointsNew")
        waypoints.add(address)
    }

    /**
     * Coordinates are resolved before onPlaceSelected, so the view receives a positioned place.
     * Only the two Google result types are saved through Place2.savePlace. Any failure shows an
     * error instead and skips onPlaceSelected.
     */
    fun setItemSelected(result: Place2, actualFieldSelected: String, type: String) {
        launch {
            try {
                Log.d(TAG, "setItemSelect")
                resetBounds()
                resolvePlaceLocation(result)
                if (type == "AUTOCOMPLETE_GOOGLE" || type == "SAMPLE_GOOGLE") {
                    Place2.savePlace(result)
                }
                runOnMain { view.onPlaceSelected(result, actualFieldSelected) }
            } catch (ex: Exception) {
                ex.printStackTrace()
                runOnMain { view.showError(R.string.message_error_select_place) }
            }
        }
    }


    /**
     * Runs PlaceLocationFetcher as the coroutine body on the IO dispatcher; resolvePlaceLocation
     * treats a failed Result as the cue to try another source.
     */
    internal suspend fun fetchLatLngByPlaceId(address: String?, placeId: String?) : Result<LatLng> {
        return withContext(Dispatchers.IO, PlaceLocationFetcher(address, placeId))
    }

    /**
     * Asks Places only for the LOCATION field, reusing the current session token, and blocks on
     * the task. Await errors are only logged, so the outcome is judged afterwards by
     * task.isSuccessful. A failed fetch reaches the caller as "Request Fail!", and a place without
     * secondaryId is rejected before any request.
     */
    internal suspend fun fetchPlaceDetailsByGoogle(place: Place2) {
        LogManager.logEvent("searchGoogleAutocompletePlaceDetails")
        Log.d(TAG, "getAutoCompletePlaceDetailsByGoogle")
        val placeId = place.secondaryId ?: throw Exception("placeIs invalid!")
        val request = FetchPlaceRequest.builder(placeId, listOf(Place.Field.LOCATION)).setSessionToken(
            sessionToken
        ).build()
        val task = placesClient.fetchPlace(request)
        try {
            Tasks.await(task)
        } catch (ex: Exception) {
            Log.d(TAG, "getAutoCompletePlaceDetails: error: ${ex.message}")
            ex.printStackTrace()
        }
        // A successful reply with no latLng leaves position null without raising an error.
        if (task.isSuccessful) {
            place.position = task.result.place.latLng?.run { LatLng(this.latitude, this.longitude) }
        } else {
            throw Exception("Request Fail!")
        }
    }

    /**
     * Calls the Parse cloud function synchronously with the address and place id and reads the
     * reply as latitude then longitude; a reply with fewer than two numbers throws out of here.
     */
    private fun fetchLocationByGeocode(place: Place2) {
        Log.d(TAG, "getLocationFromGeocodeSimpleSearch:")
        val result = ParseCloud.callFunction<ArrayList<Number>>("geocodeSimpleSearch", mapOf("descricao" to place.address,"placeId" to  place.secondaryId))
        place.position = LatLng(result[0].toDouble(), result[1].toDouble())
        LogManager.logEvent("searchGeocoder")
    }

    /**
     * A position that is already set ends the lookup at once. Favorites and places without a
     * secondaryId go straight to the cloud geocode when hidden; otherwise they try the id lookup
     * and fall back to that geocode. All other places try the id lookup, then Google place
     * details. Example: an unrestricted Google prediction with a placeId whose lookup fails ends
     * in fetchPlaceDetailsByGoogle.
     */
    internal suspend fun resolvePlaceLocation(place: Place2) {
        Log.d(TAG, "getPlaceDetails:")
        if (place.position != null) {
            Log.d(TAG, "getPlaceDetails: Place already has location!")
            return
        }

        when {
            place.isFavorite || place.secondaryId == null ->{
                if (place.isHidden) {
                    fetchLocationByGeocode(place)
                } else {
                    val locationResult = fetchLatLngByPlaceId(address = place.address, place.secondaryId)
                    if (locationResult.isSuccess) {
                        place.position = locationResult.getOrNull()
                    } else {
                        Log.d(TAG, "getPlaceDetails: try with:geocodeSimpleSearch")
                        fetchLocationByGeocode(place)
                    }
                }
            }
            else -> {
                val locationResult = fetchLatLngByPlaceId(place.address, place.secondaryId)
                if (locationResult.isSuccess) {
                    place.position = locationResult.getOrNull()
                } else {
                    Log.d(TAG, "getPlaceDetails: proceed using google!")
                    fetchPlaceDetailsByGoogle(place)
                }
            }
        }
        // Only when a position was found, copies admin area, sub-admin area, sub-locality and
        // sub-thoroughfare from the reverse-looked-up address onto the place.
        place.position?.apply {
            LocationManager2.getAddressByLocation(this.latitude, this.longitude)?.let { address ->
                place.adminArea = address.adminArea
                place.county = address.subAdminArea
                place.neighborhood = address.subLocality
                place.subtitle = address.subThoroughfare
            }
        }
    }

    /**
     * Restores the starting radius and focus around the stored location; if createBounds throws,
     * the error is printed and the previous bounds stay.
     */
    internal fun resetBounds() {
        try {
            focusIndex = 0
            searchRadius = DEFAULT_RADIUS
            bounds = SignatureUtils.createBounds(location, DEFAULT_RADIUS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * isRestricted chooses between restricting to bounds and only biasing toward them. Non-basic
     * searches attach the session token and a fresh cancellation token. Basic results are marked
     * isFavorite, which sends them down the favorite branch of resolvePlaceLocation.
     */
    internal fun searchAddressByGoogle(countries: String, query: String, isBasic: Boolean, isRestricted: Boolean = true) {
        Log.d(TAG, "searchAddressByGoogle query:${query} isBasic:${isBasic}")
        LogManager.logEvent("searchAddressGoogle")
        launch {
            val requestBuilder: FindAutocompletePredictionsRequest.Builder =
                FindAutocompletePredictionsRequest.builder()
                    .run {
                        if(isRestricted){
                            setLocationRestriction(bounds)
                        }
                        else{
                            setLocationBias(bounds)
                        }
                    }
                    .apply {
                        if(location.run { latitude != 0.0 && longitude != 0.0}){
                            setOrigin(location)
                        }
                        setCountries(countries)
                        setQuery(query)
                        if(isBasic.not()){
                            LogManager.logEvent("searchAddressGoogleUseSessionToken")
                            setSessionToken(sessionToken)
                            setCancellationToken(CancellationTokenSource().token)
                        }
                    }
            val request = requestBuilder.build()
            val task = placesClient.findAutocompletePredictions(request)
            try {
                // Failures are logged and sent to Crashlytics; the view still receives a list,
                // empty when the task failed.
                Tasks.await(task)
            } catch (ex: Exception) {
                Log.d(TAG, "searchAddressByGoogle: error: ${ex.message}")
                Firebase.crashlytics.recordException(ex)
                ex.printStackTrace()
            }
            val list = mutableListOf<AddressSearchItem.Item>()
            if (task.isSuccessful) {
                task.result?.autocompletePredictions?.also {
                    val predictions = ArrayList(it)
                    // DistanceComparator is applied only when there are at least two predictions.
                    if(predictions.size > 1){
                        predictions.sortWith(DistanceComparator())
                    }
                    predictions.forEach {prediction ->
                        list.add(
                            AddressSearchItem.Item(Place2().apply {
                                name = prediction.getPrimaryText(null).toString()
                                address = prediction.getFullText(null).toString()
                                secondaryId = prediction.placeId
                                isFavorite = isBasic
                                type = prediction.types.joinToString(",")
                                // Establishments are marked hidden, which makes
                                // resolvePlaceLocation use the cloud geocode for them when they
                                // take the favorite branch.
                                isHidden = prediction.placeTypes.contains(Place.Type.ESTABLISHMENT)
                            })
                        )
                    }
                }
            }
            runOnMain {
                Log.d(TAG, "searchAddressByGoogle: Predictions size: ${list.size}")
                view.showSearchResults(list)
            }
        }
    }

    /**
     * Packs the arguments into SearchQueryRunner and launches it as the coroutine body with this
     * presenter.
     */
    fun searchAutocomplete(
        defaultCountryCode: String,
        searchTerm: CharSequence,
        type: String,
        isBasicSearch: Boolean,
        isHereMapsAvailable: Boolean = true,
    ) {
        launch(block = SearchQueryRunner(searchTerm, defaultCountryCode, this, isHereMapsAvailable, type, isBasicSearch))
    }

    /**
     * Queries HERE autosuggest around the stored location. Each item keeps its href as placeId.
     * When an item carries a position, it is stored directly, with missing coordinates as 0.0, so
     * resolvePlaceLocation later skips lookups for it. Any exception shows a generic error instead
     * of results.
     */
    internal fun searchAddressByHereMaps(query: String) {
        Log.d(TAG, "searchAddressByHereMaps")
        LogManager.logEvent("searchAddressByHereMaps")
        launch {
            try {
                val service = RetrofitClient.createHereAutosuggestService(defaultCountryCode)
                val response = service.autosuggest(query, "${location.latitude},${location.longitude}").execute()

                val list = mutableListOf<AddressSearchItem.Item>()
                if (response.isSuccessful && response.body() != null) {
                    response.body()?.items?.forEach {
                        list.add(AddressSearchItem.Item(Place2().apply {
                            name = it.title
                            address = it.address?.label ?: it.title
                            placeId = it.href
                            it.position?.apply {
                                position = LatLng(this.lat ?: 0.0, this.lng ?: 0.0)
                            }
                        }))
                    }
                }
                runOnMain { view.showSearchResults(list) }
            } catch (ex: Exception) {
                ex.printStackTrace()
                runOnMain { view.showError(R.string.message_error_undefined) }
            }
        }
    }

    /**
     * Searches Mapbox geocoding around the stored location, limited by boundsString; every result
     * already carries a position, so selection needs no further lookup.
     */
    internal fun searchAddressByMapBox(query: String) {
        Log.d(TAG, "searchAddressByMapBox")
        LogManager.logEvent("searchAddressByMapBox")
        launch {
            try {
                val service = RetrofitClient.createMapboxGeocodingService(mapBoxToken)
                // The query is sent with ".json" appended, and the proximity string is ordered
                // longitude,latitude, unlike the HERE call.
                val response =
                    service.geocode("$query.json", true, "br", "pt",
                        5,
                        "${location.longitude},${location.latitude}",
                        boundsString
                    ).execute()
                val list = mutableListOf<AddressSearchItem.Item>()

                if (response.isSuccessful && response.body() != null) {
                    response.body()!!.features?.forEach {
                        val item = Place2().apply {
                            name = it.text
                            address = it.placeName
                            // Mapbox feature centers are ordered longitude then latitude, hence
                            // index 1 goes first into LatLng.
                            position = LatLng(it.center[1], it.center[0])
                        }
                        list.add(AddressSearchItem.Item(item))
                    }
                }
                runOnMain { view.showSearchResults(list) }
            } catch (ex: Exception) {
                ex.printStackTrace()
                runOnMain { view.showError(R.string.message_error_undefined) }
            }
        }
    }

    /**
     * Launches SuggestionsLoader with the chosen place and this presenter as the coroutine body.
     */
    fun requestHereMapsFollowUp(place: Place2) {
        Log.d(TAG, "requestHereMapsFollowUp")
        LogManager.logEvent("requestHereMapsFollowUp")
        launch(block = SuggestionsLoader(place, this))
    }

    /**
     * The search bounds use the current searchRadius, while boundsString comes from a separate
     * 200_000 box around the same point. A null country code is stored as an empty string.
     */
    fun setConfigs(location: LatLng, mapBoxToken: String, defaultCountryCode: String?, basicSearch: Boolean) {
        Log.d(TAG, "setConfigs")
        bounds = SignatureUtils.createBounds(location, searchRadius)
        val boundsTemp = SignatureUtils.createBounds(location, 200_000)
        boundsString =
            "${boundsTemp.southwest.longitude},${boundsTemp.southwest.latitude},${boundsTemp.northeast.longitude},${boundsTemp.northeast.latitude}"
        this.mapBoxToken = mapBoxToken
        this.defaultCountryCode = defaultCountryCode ?: ""
        this.location = location
        this.basicSearch = basicSearch
    }


    /**
     * Does nothing without a location. Loads up to 10 nearby favorites; each record becomes its
     * origin or destination side, with its distance from location. Errors are only logged, and the
     * view is not updated.
     */
    fun loadFavorites(isOrigin: Boolean, location: LatLng?) {
        Log.d(TAG, "loadFavorites isOrigin:${isOrigin}")
        if (location == null) return
        launch {
            var layoutEmpty = false
            try {
                val result = FavoriteUtils.getNearbyFavorites(database, location, isOrigin, 10)
                if (result.isFailure){
                    throw Exception("get favorite list fail")
                }
                var items = result.getOrNull() ?: throw Exception("result is null")
                // An empty result triggers top destinations while fewer than five substitutions
                // have happened; layoutEmpty tells the view the list is substitute content.
                if (items.isNullOrEmpty() && favoriteFetchCount < 5) {
                    val totalItems = FavoriteUtils.fetchTopDestinations(currentPoint = location)
                    // Caps the list at 10: with 14 top destinations, subList(0, 10) keeps the
                    // first 10.
                    items = if (totalItems.size > 10)totalItems.subList(0,10) else totalItems
                    layoutEmpty = true
                    favoriteFetchCount++
                }
                val list = ArrayList<FavoritePlace.FavoritePlaceItem>().apply {
                    items.forEach {
                        when {
                            isOrigin -> {
                                val pos = LatLng(it.originLat, it.originLng)
                                add(
                                    FavoritePlace.FavoritePlaceItem(
                                        Place2(
                                            name = it.originAddress,
                                            address = it.originAddress,
                                            position = pos,
                                            distance = MapHelper.distanceKm(pos, location)
                                        )
                                    )
                                )
                            }
                            else -> {
                                val pos = LatLng(it.destinationLat, it.destinationLng)
                                add(
                                    FavoritePlace.FavoritePlaceItem(
                                        Place2(
                                            name = it.destinationAddress,
                                            address = it.destinationAddress,
                                            position = pos,
                                            distance = MapHelper.distanceKm(pos, location)
                                        )
                                    )
                                )
                            }
                        }
                    }
                }

                // Remover duplicatas
                val uniqueItems = list
                    .distinctBy { it.favoritePlace.name }
                    .toMutableList()

                runOnMain {
                    // Names shared by several records collapse to the first one; hideFastTravel
                    // comes from the stored local config.
                    view.showFavorites(ArrayList(uniqueItems), sessionManager.localConfig.hideFastTravel, layoutEmpty)
                }
            } catch (ex: Exception) {
                Log.d(TAG, "Exception e:${ex.message}")
                ex.printStackTrace()
            }
        }
    }


}
