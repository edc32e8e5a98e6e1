/*
 * Address search contract built on ValueCallback. The screen implements only the six abstract
 * members. The default members give callers other names for them without the screen implementing
 * anything twice.
 */
package com.galnodor.ui.search

import com.galnodor.core.mvp.ValueCallback
import com.galnodor.models.Place2
import com.galnodor.ui.adapter.AddressSearchItem
import com.galnodor.ui.adapter.FavoritePlace

/**
 * Address search callbacks. The presenter's names (onWaypointsValidated, requestRide...) hand on
 * to the screen's (onFormValidity, startRaceActivity...).
 */
interface SearchView : ValueCallback {
    fun onFormValidity(valid: Boolean, messageId: Int?)
    fun startRaceActivity()
    fun startRaceWithWaypoints(waypoints: ArrayList<Place2>)
    fun showAddress(address: Place2, actualFieldSelected: String)
    fun showAddressResults(addressResults: ArrayList<AddressSearchItem>)
    fun showFavorites(favoritePlaces: ArrayList<FavoritePlace>, isHiddenFastRace: Boolean, isCity: Boolean)

    fun onWaypointsValidated(valid: Boolean, messageId: Int?) = onFormValidity(valid, messageId)
    fun requestRide() = startRaceActivity()
    fun requestRideWithWaypoints(waypoints: ArrayList<Place2>) = startRaceWithWaypoints(waypoints)
    fun onPlaceSelected(place: Place2, field: String) = showAddress(place, field)
    /**
     * Errors go through the inherited onValue, which receives the string resource id.
     */
    fun showError(resId: Int) = onValue(resId)
    /**
     * The call compiles only because Item is a subtype of AddressSearchItem. The results are
     * copied into a new ArrayList because showAddressResults requires an ArrayList, not any List.
     */
    fun showSearchResults(results: List<AddressSearchItem.Item>) = showAddressResults(ArrayList(results))
}
