/*
 * Loads HERE autosuggest results for a place whose placeId is used as the request URL. Each item
 * becomes a Place2 wrapped in an AddressSearchItem, and the list is shown on the main thread. Any
 * exception is caught and reported as location_is_out_of_range instead.
 */
package com.galnodor.ui.search

import com.google.android.gms.maps.model.LatLng
import com.galnodor.R
import com.galnodor.models.Place2
import com.galnodor.services.connect.RetrofitClient
import com.galnodor.ui.adapter.AddressSearchItem
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.CoroutineScope

internal class SuggestionsLoader(
    private val place: Place2,
    private val presenter: SearchPresenter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null placeId throws at once, so the user sees the out-of-range message.
            val url = place.placeId ?: throw Exception("Url is invalid!")
            val suggestedPlaces = ArrayList<AddressSearchItem>()
            val hereMapsSuggestionsRest = RetrofitClient.createHereAutosuggestService(presenter.defaultCountryCode)
            val resp = hereMapsSuggestionsRest.fetchSuggestions(url)
            // An unsuccessful or empty reply is not treated as an error: the loop is skipped and
            // an empty list is still shown.
            if (resp.isSuccessful && resp.body() != null) {
                resp.body()?.items?.forEach { pl ->
                    val newPlace = Place2()
                    newPlace.name = pl.title
                    // fall back to the title when the address has no label
                    newPlace.address = pl.address?.label ?: pl.title
                    newPlace.placeId = pl.href
                    // A missing lat or lng becomes 0.0, and an item with no position leaves the
                    // Place2 position unset.
                    pl.position?.let { newPlace.position = LatLng(it.lat ?: 0.0, it.lng ?: 0.0) }
                    suggestedPlaces.add(AddressSearchItem.Item(newPlace))
                }
            }
            runOnMain { presenter.view.showAddressResults(suggestedPlaces) }
        } catch (ex: Exception) {
            ex.printStackTrace()
            runOnMain { presenter.view.onValue(R.string.location_is_out_of_range) }
        }
    }
}
