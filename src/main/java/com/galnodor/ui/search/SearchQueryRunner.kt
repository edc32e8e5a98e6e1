/*
 * Runs one address search for a query. The runner object reads the country code from
 * LocationManager2, or uses the given default, then calls runSearch on the main thread. runSearch
 * rejects short or repeated queries, updates the presenter's pageIndex, focusIndex, searchRadius,
 * bounds and lastQuery in place, and dispatches to the presenter's Google, Mapbox or HERE Maps
 * search.
 */
package com.galnodor.ui.search

import android.util.Log
import com.galnodor.R
import com.galnodor.core.LocationManager2
import com.galnodor.core.LogManager
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.CoroutineScope

internal class SearchQueryRunner(
    private val query: CharSequence,
    private val defaultCountryCode: String,
    private val presenter: SearchPresenter,
    private val isElastic: Boolean,
    private val searchType: String,
    private val startByOriginField: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("SearchPresenter", "search: query:$query")
        val countryCode = LocationManager2.getCountryCode() ?: defaultCountryCode
        runOnMain {
            runSearch(query, presenter, isElastic, searchType, startByOriginField, countryCode)
        }
    }
}

private fun runSearch(
    query: CharSequence,
    presenter: SearchPresenter,
    isElastic: Boolean,
    searchType: String,
    startByOriginField: Boolean,
    countryCode: String
) {
    // The length check already covers the empty case; a query of two characters only reports
    // query_is_too_short and leaves the presenter's state unchanged.
    if (query.isEmpty() || query.length < 3) {
        Log.d("SearchPresenter", "search: query is too short!")
        presenter.view.onValue(R.string.query_is_too_short)
        return
    }
    // Only elastic searches reject repeats. The comparison ignores case and surrounding spaces, so
    // " Main " after "main" is refused, and a null lastQuery never matches.
    if (isElastic && query.toString().trim().equals(presenter.lastQuery?.trim(), ignoreCase = true)) {
        Log.d("SearchPresenter", "search: query is the same!")
        presenter.view.onValue(R.string.query_is_the_same)
        return
    }
    // SAMPLE types and any unknown type are paged: at pageIndex 9 the search runs and the index
    // becomes 10, and from then on an empty list is shown instead.
    if (searchType != "AUTOCOMPLETE_GOOGLE" &&
        searchType != "AUTOCOMPLETE_HERE_MAPS" &&
        searchType != "AUTOCOMPLETE_MAPBOX"
    ) {
        if (presenter.pageIndex >= 10) {
            presenter.view.showAddressResults(ArrayList())
            return
        }
        presenter.pageIndex = presenter.pageIndex + 1
    }

    // focusIndex rises on each query that gets past the checks above. At 3, 6, 9 and so on the
    // radius grows by 10000, for example from 20000 to 30000, and bounds are rebuilt around
    // presenter.location.
    presenter.focusIndex = presenter.focusIndex + 1
    // widen the search area on every third query
    if (presenter.focusIndex % 3 == 0 && presenter.focusIndex != 0) {
        Log.d("SearchPresenter", "search: update query bounds:${presenter.searchRadius}")
        presenter.searchRadius = presenter.searchRadius + 10000
        presenter.bounds = SignatureUtils.boundsFor(presenter.location, presenter.searchRadius)
    }

    LogManager.logEvent(
        if (startByOriginField) "search_origin" else "search",
        mapOf("chars" to query.length.toString())
    )
    // lastQuery is saved before dispatch, so the next elastic call compares against this query
    // even if the provider search fails.
    presenter.lastQuery = query.toString()
    // Each SAMPLE and AUTOCOMPLETE pair calls the same provider method; for Google the third
    // argument is true only with SAMPLE_GOOGLE. An unknown searchType dispatches nothing but has
    // still changed the paging and focus counters.
    when (searchType) {
        "SAMPLE_GOOGLE" ->
            presenter.searchAddressByGoogle(countryCode, query.toString(), searchType != "AUTOCOMPLETE_GOOGLE", isElastic)
        "SAMPLE_MAPBOX" -> presenter.searchAddressByMapBox(query.toString())
        "SAMPLE_HERE_MAPS" -> presenter.searchAddressByHereMaps(query.toString())
        "AUTOCOMPLETE_GOOGLE" ->
            presenter.searchAddressByGoogle(countryCode, query.toString(), searchType != "AUTOCOMPLETE_GOOGLE", isElastic)
        "AUTOCOMPLETE_MAPBOX" -> presenter.searchAddressByMapBox(query.toString())
        "AUTOCOMPLETE_HERE_MAPS" -> presenter.searchAddressByHereMaps(query.toString())
    }
}
