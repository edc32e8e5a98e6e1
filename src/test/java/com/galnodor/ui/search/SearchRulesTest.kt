/*
 * Drives SearchPresenter through a fake SearchView that records what the presenter hands back:
 * message ids into messages, form validity into validity and address lists into results. The
 * autocomplete test points the Mapbox geocoding base URL at a MockWebServer with three queued
 * answers. It then checks which queries are refused, how a feature is parsed, what request is sent
 * and how searchRadius grows. The waypoint test calls validateWaypoints at each waypoint count
 * reached through incrementWaypointCount, since the count decides which places must be filled.
 */
package com.galnodor.ui.search

import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Place2
import com.galnodor.services.connect.RetrofitClient
import com.galnodor.ui.adapter.AddressSearchItem
import com.galnodor.ui.adapter.FavoritePlace
import com.galnodor.waitUntil
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchRulesTest {
    private val messages = ArrayList<Int>()
    private val results = ArrayList<List<AddressSearchItem>>()
    private var validity: Pair<Boolean, Int?>? = null
    /**
     * The fake view keeps only what these tests read; the ride and favourite callbacks do nothing.
     */
    private val view = object : SearchView {
        override fun onValue(value: Int) { messages.add(value) }
        override fun onFormValidity(valid: Boolean, messageId: Int?) { validity = valid to messageId }
        override fun showAddressResults(addressResults: ArrayList<AddressSearchItem>) { results.add(addressResults) }
        override fun startRaceActivity() {}
        override fun startRaceWithWaypoints(waypoints: ArrayList<Place2>) {}
        override fun showAddress(address: Place2, actualFieldSelected: String) {}
        override fun showFavorites(favoritePlaces: ArrayList<FavoritePlace>, isHiddenFastRace: Boolean, isCity: Boolean) {}
    }
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    private val presenter = SearchPresenter(view, AppRoomDatabase.getInstance(app), app.sessionManager, null, Places.createClient(app))
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun shortAndRepeatedQueriesAreRefusedAndEveryThirdQueryWidensTheArea() {
        // Sends Mapbox requests to the mock server; the path given here is the prefix the
        // encodedPath assertion below starts with.
        RetrofitClient.MAPBOX_BASE_URL = server.url("/geocoding/v5/").toString()
        // The position given here comes back as the proximity parameter, longitude first: (-23.55,
        // -46.63) is sent as "-46.63,-23.55".
        presenter.setConfigs(LatLng(-23.55, -46.63), "mapbox-token", null, false)
        // Three answers for the three queries that reach the network; the short and the repeated
        // query send none.
        repeat(3) {
            server.enqueue(MockResponse().setBody("""{"features":[{"text":"Rua Augusta","place_name":"Rua Augusta, São Paulo","center":[-46.65,-23.56]}]}"""))
        }
        // Two letters are refused with query_is_too_short before any request, which is why the
        // first request taken below is for "rua augusta".
        presenter.searchAutocomplete("BR", "ru", "SAMPLE_MAPBOX", true, true)
        waitUntil { messages == listOf(R.string.query_is_too_short) }

        presenter.searchAutocomplete("BR", "rua augusta", "SAMPLE_MAPBOX", true, true)
        waitUntil { results.size == 1 }
        // Mapbox's center array is longitude then latitude, so [-46.65,-23.56] becomes
        // LatLng(-23.56, -46.65).
        val found = (results[0][0] as AddressSearchItem.Item).place
        assertEquals(LatLng(-23.56, -46.65), found.position)
        assertEquals("Rua Augusta, São Paulo", found.address)
        // takeRequest returns the oldest request, this query's, with the space encoded as %20 in
        // the path.
        val request = server.takeRequest().requestUrl
        assertEquals("/geocoding/v5/mapbox.places/rua%20augusta.json", request.encodedPath())
        assertEquals("mapbox-token", request.queryParameter("access_token"))
        assertEquals("-46.63,-23.55", request.queryParameter("proximity"))

        // Case and a trailing space don't make a new query: "Rua Augusta " is refused as the same
        // as "rua augusta".
        presenter.searchAutocomplete("BR", "Rua Augusta ", "SAMPLE_MAPBOX", true, true)
        waitUntil { messages.last() == R.string.query_is_the_same }
        // The test expects 30000 after the third query, counting the two refused ones, and 40000
        // once the next two have run.
        assertEquals(30000, presenter.searchRadius)
        // With false as the last argument the same query is not refused; results reaches 3 only if
        // this call and the next both get answers.
        presenter.searchAutocomplete("BR", "rua augusta", "SAMPLE_MAPBOX", true, false)
        presenter.searchAutocomplete("BR", "rua da consolação", "SAMPLE_MAPBOX", true, true)
        waitUntil { results.size == 3 }
        assertEquals(40000, presenter.searchRadius)
    }

    @Test
    fun waypointsNeedNamesThatDiffer() {
        // Builds places from names only and returns whatever validity the view last received.
        fun check(main: String?, first: String?, last: String?): Pair<Boolean, Int?>? {
            presenter.validateWaypoints(Place2(main), Place2(first), Place2(last))
            return validity
        }
        // With no waypoint added and every name null, a destination is asked for.
        assertEquals(false to R.string.message_search_add_a_destination, check(null, null, null))
        presenter.incrementWaypointCount()
        // With one waypoint, a name that is only a space counts as missing.
        assertEquals(false to R.string.message_search_add_a_destination, check("Paulista", " ", null))
        assertEquals(false to R.string.common_waypoints_message_same_address, check("Paulista", "Paulista", null))
        // With one waypoint the last place isn't checked, so its null still passes.
        assertEquals(true to null, check("Paulista", "Augusta", null))
        presenter.incrementWaypointCount()
        // With two waypoints an empty first name fails even though the last place is filled.
        assertEquals(false to R.string.message_search_add_a_destination, check("Paulista", "", "Consolação"))
        // The last place is compared with the main place as well.
        assertEquals(false to R.string.common_waypoints_message_same_address, check("Paulista", "Augusta", "Paulista"))
        assertEquals(true to null, check("Paulista", "Augusta", "Consolação"))
    }
}
