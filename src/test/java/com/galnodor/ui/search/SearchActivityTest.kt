/*
 * Tests the address search flow under Robolectric, from the passenger's main screen through
 * SearchActivity to the ride-request screen. A MockWebServer stands in for the geocoding services.
 * main() points the three RetrofitClient base URLs at it, and its dispatcher answers by request
 * path from the replies map, so each test registers its JSON bodies before any screen opens. The
 * device location is simulated at -23.55, -46.63. Screens are chained by reading the intent one
 * activity started, building the next activity from it, and passing results back with
 * receiveResult. MapStreetGeocoder replaces the platform geocoder only in the test that picks a
 * point on the map.
 */
package com.galnodor.ui.search

import android.app.AlertDialog
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Config
import com.galnodor.models.Place2
import com.galnodor.models.PaymentMethods
import com.galnodor.models.Ride
import com.galnodor.services.connect.RetrofitClient
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.main.launchMain
import com.galnodor.ui.qrcoderide.QrCodeRideActivity
import com.galnodor.utils.Constants
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.ui.wallet.seedCity
import com.galnodor.ui.wallet.signInClient
import com.galnodor.waitUntil
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputLayout
import com.parse.ParseObject
import com.parse.ParseQuery
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RoboConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** The device's geocoder: every point is on "Rua do Mapa". */
@Implements(Geocoder::class)
class MapStreetGeocoder {
    /**
     * Ignores the coordinates and maxResults and returns one address, so any point the map settles
     * on reads as "Rua do Mapa".
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.US).apply { thoroughfare = "Rua do Mapa"; setAddressLine(0, "Rua do Mapa, São Paulo") })
}

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    /**
     * One server per test instance, shut down by stop after each test.
     */
    private val server = MockWebServer()
    /**
     * Maps an encoded request path to a JSON body. Keys are encoded, so a space in a Mapbox query
     * path appears as %20.
     */
    private val replies = HashMap<String, String>()

    @After
    fun stop() = server.shutdown()

    /** The main screen of a signed-in passenger at -23.55, -46.63. */
    private fun main(config: Config): MainActivity {
        // Installed before any screen starts, so every service request made during the test
        // reaches this dispatcher.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                replies[request.requestUrl.encodedPath()]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
        // Each service gets its own path prefix on the one server, which is why the keys in
        // replies start with /here/ or /mapbox/.
        RetrofitClient.LOCATION_IQ_BASE_URL = server.url("/locationiq/").toString()
        RetrofitClient.HERE_BASE_URL = server.url("/here/").toString()
        RetrofitClient.MAPBOX_BASE_URL = server.url("/mapbox/").toString()
        seedCity()
        signInClient()
        // The location fix is set before the main screen launches, so it is there when the screen
        // asks for it.
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location("gps").apply { latitude = -23.55; longitude = -46.63 })
        val main = launchMain(config)
        // Returns only once the main screen has resolved an origin from the simulated fix.
        waitUntil { main.originLatLng != null }
        return main
    }

    private fun MainActivity.searchStarted(): Intent {
        var search: Intent? = null
        waitUntil {
            // nextStartedActivity removes each intent it returns, so intents for other screens are
            // skipped and dropped until SearchActivity's appears.
            search = shadowOf(this).nextStartedActivity
            search?.component?.className == SearchActivity::class.java.name
        }
        return search!!
    }

    /** The main screen's "where to" box, tapped. */
    private fun openSearch(config: Config): SearchActivity {
        val main = main(config)
        main.findViewById<View>(R.id.homeAddressSearchContainer).performClick()
        // Builds SearchActivity from the intent the main screen sent, so its extras reach the
        // search as they would on a device.
        return Robolectric.buildActivity(SearchActivity::class.java, main.searchStarted()).setup().get()
    }

    private fun SearchActivity.rows() = findViewById<RecyclerView>(R.id.listAddress)

    private fun SearchActivity.pick(text: String) {
        // Looks through the laid-out rows for one whose addressName text equals the given text
        // exactly; rows without that view are skipped.
        fun row() = (0 until rows().childCount).map { rows().getChildAt(it) }
            .firstOrNull { it.findViewById<TextView?>(R.id.addressName)?.text == text }
        waitUntil { row() != null }
        row()!!.performClick()
    }

    private fun SearchActivity.rideRequest(): Intent {
        var next: Intent? = null
        // The first started activity must be ConfirmActivity; anything else fails the assertion.
        waitUntil { shadowOf(this).nextStartedActivity?.also { next = it } != null }
        assertEquals(ConfirmActivity::class.java.name, next!!.component!!.className)
        return next!!
    }

    @Test
    fun typedDestinationFromHereGoesOnToTheRideRequest() {
        // The suggestion's href points back at the mock's /here/discover path. The first pick is
        // expected to follow it, and the discover item is then the second row picked.
        replies["/here/autosuggest"] =
            """{"items":[{"title":"Avenida Paulista","href":"${server.url("/here/discover?q=paulista")}"}]}"""
        replies["/here/discover"] =
            """{"items":[{"title":"Avenida Paulista, 1000","address":{"label":"Avenida Paulista, 1000, São Paulo"},"position":{"lat":-23.565,"lng":-46.652}}]}"""
        val search = openSearch(Config(searchApiType = "AUTOCOMPLETE", searchApiName = "HERE_MAPS", searchApiToken = "here-key"))
        search.findViewById<TextView>(R.id.txtLastDestinyInput).text = "Avenida Paulista"
        search.pick("Avenida Paulista")
        search.pick("Avenida Paulista, 1000")

        val request = search.rideRequest()
        // The origin stays at the simulated device location, and the destination takes the
        // discover item's position.
        assertEquals(LatLng(-23.55, -46.63), request.getParcelableExtra<Place2>("origin")!!.position)
        assertEquals(LatLng(-23.565, -46.652), request.getParcelableExtra<Place2>("destination")!!.position)
        // takeRequest blocks until the next recorded request arrives; requests are read in order
        // until the autosuggest call turns up.
        val asked = generateSequence { server.takeRequest() }.first { it.requestUrl.encodedPath() == "/here/autosuggest" }.requestUrl
        assertEquals("Avenida Paulista", asked.queryParameter("q"))
        // The search must be biased by the device position, sent as "lat,lng".
        assertEquals("-23.55,-46.63", asked.queryParameter("at"))
        assertEquals("here-key", asked.queryParameter("apiKey"))
    }

    @Test
    @RoboConfig(shadows = [MapStreetGeocoder::class])
    fun aStopPickedOnTheMapAndASearchedDestinationMakeARoute() {
        // Mapbox carries the typed text inside the path, so the key holds the encoded query.
        replies["/mapbox/mapbox.places/Rua%20Augusta.json"] =
            """{"features":[{"text":"Rua Augusta","place_name":"Rua Augusta, São Paulo","center":[-46.65,-23.56]}]}"""
        val search = openSearch(Config(searchApiType = "SAMPLE", searchApiName = "MAPBOX"))
        // Treats the last child of the layout's first child as the field's end icon.
        fun TextInputLayout.endIcon() = (getChildAt(0) as ViewGroup).let { it.getChildAt(it.childCount - 1) }
        val destination = search.findViewById<TextInputLayout>(R.id.txtLastDestinyLayout)
        val secondStop = search.findViewById<TextInputLayout>(R.id.txtSecondDestinyLayout)
        // The first tap on the destination's end icon is followed by a second, and after both the
        // second stop must be visible. That stop's own end icon hides it again.
        destination.endIcon().performClick()
        destination.endIcon().performClick()
        assertEquals(View.VISIBLE, secondStop.visibility)
        secondStop.endIcon().performClick()
        assertEquals(View.GONE, secondStop.visibility)

        // Focus sits on the first stop, so the point picked on the map is expected to fill that
        // field.
        search.findViewById<View>(R.id.txtFirstDestinyInput).requestFocus()
        search.findViewById<View>(R.id.routeButton).performClick()
        val pickOnMap = shadowOf(search).nextStartedActivityForResult
        val map = Robolectric.buildActivity(SearchOnMap::class.java, pickOnMap.intent).setup().get()
        waitUntil { map.findViewById<TextView>(R.id.addressText).text == "Rua do Mapa, São Paulo" }
        map.findViewById<View>(R.id.continueButton).performClick()
        // Hands the map screen's result back to the search, as the system would after that screen
        // finishes.
        shadowOf(search).receiveResult(pickOnMap.intent, android.app.Activity.RESULT_OK, shadowOf(map).resultIntent)
        // The field shows the address's thoroughfare, not its full address line.
        assertEquals("Rua do Mapa", search.findViewById<TextView>(R.id.txtFirstDestinyInput).text.toString())

        search.findViewById<TextView>(R.id.txtLastDestinyInput).apply { requestFocus(); text = "Rua Augusta" }
        search.findViewById<View>(R.id.searchAddressButton).performClick()
        search.pick("Rua Augusta")
        // A confirmation dialog must appear after the pick, and its positive button leads on to
        // the ride request.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive).performClick()

        val request = search.rideRequest()
        // Mapbox's center is [lng, lat], so [-46.65, -23.56] becomes LatLng(-23.56, -46.65).
        assertEquals(LatLng(-23.56, -46.65), request.getParcelableExtra<Place2>("destination")!!.position)
        @Suppress("UNCHECKED_CAST")
        val stops = request.getSerializableExtra("waypoints") as ArrayList<Place2>
        // The map-picked stop travels as the only waypoint.
        assertEquals(listOf("Rua do Mapa"), stops.map { it.name })
    }

    @Test
    fun aQrCodeRideGoesOnToTheSearchWithTheCodeAndTheRequestedRideHoldsIt() {
        // This item carries its position directly, so one pick is enough to reach the ride
        // request.
        replies["/here/autosuggest"] = """{"items":[{"title":"Avenida Paulista, 1000","position":{"lat":-23.565,"lng":-46.652}}]}"""
        // This test goes through main() but never opens the search from the main screen's address
        // box.
        val main = main(Config(showQrCodeOnOfflineRide = true, searchApiType = "AUTOCOMPLETE", searchApiName = "HERE_MAPS", searchApiToken = "here-key"))
        val button = main.findViewById<View>(R.id.qrCodeButton)
        waitUntil { button.isShown }
        button.performClick()
        var scan: Intent? = null
        waitUntil {
            scan = shadowOf(main).nextStartedActivityForResult?.intent
            scan?.component?.className == QrCodeRideActivity::class.java.name
        }
        val qr = Robolectric.buildActivity(QrCodeRideActivity::class.java, scan).setup().get()
        val scanner = ShadowDialog.getLatestDialog()
        // The code is typed with spaces around it, and the search intent must carry it trimmed as
        // CAR-1234.
        scanner.findViewById<TextView>(R.id.type_qr_dialog_text_input).text = " CAR-1234 "
        scanner.findViewById<View>(R.id.button_positive).performClick()
        shadowOf(main).receiveResult(scan, android.app.Activity.RESULT_OK, shadowOf(qr).resultIntent)
        val started = main.searchStarted()
        assertEquals("CAR-1234", started.getStringExtra(Constants.EXTRA_REFERENCE))

        val search = Robolectric.buildActivity(SearchActivity::class.java, started).setup().get()
        search.findViewById<TextView>(R.id.txtLastDestinyInput).text = "Avenida Paulista"
        search.pick("Avenida Paulista, 1000")
        // Saves an enabled default payment method and one active service, then waits below until
        // ConfirmActivity lists a service.
        ParseObject.createWithoutData("MetodosPagamento", PaymentMethods.DEFAULT_METHOD_ID).apply { put("status", true) }.save()
        ParseObject("Servicos").apply { put("nome", "Pop"); put("ativo", true); put("basePrice", 4.0); save() }
        val request = Robolectric.buildActivity(ConfirmActivity::class.java, search.rideRequest()).setup().get()
        waitUntil { request.findViewById<RecyclerView>(R.id.service_list).childCount > 0 }
        request.findViewById<View>(R.id.request_ride_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive).performClick()
        // Exactly one Ride must be saved, and it must carry the scanned code as referencia.
        waitUntil { ParseQuery.getQuery(Ride::class.java).find().size == 1 }
        assertEquals("CAR-1234", ParseQuery.getQuery(Ride::class.java).first.getString("referencia"))
    }

    @Test
    fun aPickupChosenInTheOriginSearchMovesTheMap() {
        replies["/here/autosuggest"] = """{"items":[{"title":"Rua Augusta, 500","position":{"lat":-23.553,"lng":-46.651}}]}"""
        val main = main(Config(searchApiType = "AUTOCOMPLETE", searchApiName = "HERE_MAPS", searchApiToken = "here-key"))
        main.findViewById<View>(R.id.pickupAddress).performClick()
        var pick: Intent? = null
        waitUntil {
            pick = shadowOf(main).nextStartedActivityForResult?.intent
            pick?.component?.className == SearchActivity::class.java.name
        }
        val search = Robolectric.buildActivity(SearchActivity::class.java, pick).setup().get()
        // Typing into the origin field, with focus on it, makes the pick an origin pick.
        search.findViewById<TextView>(R.id.txtOriginInput).apply { requestFocus(); text = "Rua Augusta" }
        search.pick("Rua Augusta, 500")
        // The search closes itself after the pick. Its result then goes back to the main screen,
        // which must move its origin to the chosen point.
        waitUntil { search.isFinishing }
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(search).resultIntent)
        waitUntil { main.originLatLng == LatLng(-23.553, -46.651) }
    }
}
