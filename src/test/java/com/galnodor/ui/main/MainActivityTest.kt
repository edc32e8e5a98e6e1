/*
 * Exercises the main screen end to end. start points the reverse-lookup base URL at a local
 * MockWebServer, feeds the shadowed LocationManager a fix, and launches through launchMain with an
 * optional Config. Tests save Parse objects and Room rows before calling start, because the screen
 * is expected to read them while it sets up. Afterwards, rideRequest waits for the ride
 * confirmation intent, texts flattens a view tree into its strings, and dialogShows matches open
 * dialogs by a string resource; the server is shut down after each test.
 */
package com.galnodor.ui.main

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.FavoriteAddress
import com.galnodor.models.Advertisement
import com.galnodor.models.Client
import com.galnodor.models.Config
import com.galnodor.models.Place2
import com.galnodor.services.connect.RetrofitClient
import com.galnodor.ui.coupons.CouponsActivity
import com.galnodor.ui.drivers.DriversActivity
import com.galnodor.ui.riderequest.ConfirmActivity
import com.galnodor.ui.account.LoginActivity
import com.galnodor.ui.historic.RideHistoryActivity
import com.galnodor.ui.notification.NotificationsActivity
import com.galnodor.ui.permissions.PermissionActivity
import com.galnodor.ui.schedule.RideScheduleActivity
import com.galnodor.ui.search.SearchActivity
import com.galnodor.ui.settings.SettingsActivity
import com.galnodor.ui.wallet.WalletActivity
import com.galnodor.ui.share.ShareActivity
import com.galnodor.ui.wallet.seedCity
import com.galnodor.ui.wallet.signInClient
import com.galnodor.utils.ParseClassNames
import com.galnodor.tap
import com.galnodor.waitUntil
import com.google.android.gms.maps.model.LatLng
import com.parse.ParseGeoPoint
import com.parse.ParseObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Cast to the app's own class to reach its sessionManager, which the tests read and write
     * directly.
     */
    private val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, and queued
     * responses and recorded requests do not carry over.
     */
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun start(config: Config? = null): MainActivity {
        // Set before launch so that any lookup made during setup reaches the mock server; with the
        // /v1/ prefix, a reverse lookup arrives as /v1/reverse, as the first test checks.
        RetrofitClient.LOCATION_IQ_BASE_URL = server.url("/v1/").toString()
        val location = Location("gps").apply { latitude = -23.55; longitude = -46.63 }
        // simulateLocation hands this fix to the shadow LocationManager, giving the screen the
        // -23.55, -46.63 position whose latitude the first test expects in the lookup request.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        return launchMain(config)
    }

    /**
     * nextStartedActivity removes intents from the queue one at a time, so the loop keeps drawing
     * until one targets ConfirmActivity and drops any other intents started before it.
     */
    private fun rideRequest(activity: MainActivity): Intent {
        var next: Intent? = null
        waitUntil {
            next = shadowOf(activity).nextStartedActivity
            next?.component?.className == ConfirmActivity::class.java.name
        }
        return next!!
    }

    /**
     * Depth-first walk: a TextView yields its text, a ViewGroup joins its children's texts in
     * child order, and any other view yields nothing. For example, a row holding two TextViews
     * that both read Avenida Paulista gives that string twice.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only dialogs still showing count, and a dialog matches when any TextView in its window holds
     * exactly the resource's text, so a dismissed dialog with the same message is ignored.
     */
    private fun dialogShows(text: Int) = ShadowDialog.getShownDialogs()
        .any { (it as Dialog).isShowing && app.getString(text) in texts(it.window!!.decorView) }

    @Test
    fun showsNearbyDriversTheCityAndThePickupAddress() {
        // A single canned reverse-lookup reply; the screen is expected to shorten its display_name
        // to the first part, Rua Augusta.
        server.enqueue(MockResponse().setBody("""{"display_name":"Rua Augusta, Consolação, São Paulo","address":{"city":"São Paulo","state":"SP"}}"""))
        val city = seedCity()
        // Two drivers: one about 0.4 km from the simulated fix and one hundreds of kilometres
        // away, so the single marker expected later shows that only the nearby driver is drawn.
        ParseObject("Taxista").apply { put("localizacao", ParseGeoPoint(-23.551, -46.634)); save() }
        ParseObject("Taxista").apply { put("localizacao", ParseGeoPoint(-22.0, -43.0)); save() }
        signInClient()

        val activity = start(Config(hideFastTravel = false, showQrCodeOnOfflineRide = true))
        val address = activity.findViewById<TextView>(R.id.pickupAddress)
        waitUntil { address.text.toString() == "Rua Augusta" }
        // Both top buttons on: the address stays readable and each button lies inside the screen.
        assertTrue(address.lineCount in 1..2 && address.width > 100)
        listOf(R.id.fastRideButton, R.id.qrCodeButton).map { activity.findViewById<View>(it) }.forEach {
            // getLocationInWindow fills [x, y]; x plus the width must not pass the decor view's
            // width, so a button pushed past the right edge fails.
            val at = IntArray(2).also(it::getLocationInWindow)
            assertTrue(it.isShown && it.width > 0 && at[0] + it.width <= activity.window.decorView.width)
        }
        waitUntil { activity.driverMarkers.size == 1 }
        assertEquals(LatLng(-23.551, -46.634), activity.driverMarkers[0].position)
        // The session's city id is expected to become the seeded city's objectId once the screen
        // has a location.
        waitUntil { app.sessionManager.getCityId() == city.objectId }
        // takeRequest hands back the first request the server recorded, here the reverse lookup;
        // lat is compared as text, so the fix's -23.55 must be sent in exactly that form.
        val request = server.takeRequest().requestUrl
        assertEquals("/v1/reverse", request.encodedPath())
        assertEquals("-23.55", request.queryParameter("lat"))
        assertEquals("json", request.queryParameter("format"))
    }

    @Test
    fun homeGreetsListsRecentPlacesShowsAdsAndAsksToAcceptTheTerms() {
        // An active ad saved with these values must reach both the flipper and the session's popup
        // list, which the test checks later.
        Advertisement().apply {
            put("ativo", true); put("cobertura", "all"); put("segmento", "passageiros"); put("link", "https://rides.example/promo"); save()
        }
        seedCity()
        val client = signInClient { name = "Ana" }
        // A saved address pair with a recurrence of 2; the recent places list is expected to show
        // it as one row whose two texts both read the destination address.
        AppRoomDatabase.getInstance(app).getCardDao().insert(FavoriteAddress().apply {
            originLat = -23.55; originLng = -46.63; originAddress = "Rua Augusta"
            destinationLat = -23.56; destinationLng = -46.66; destinationAddress = "Avenida Paulista"; recurrence = 2
        })
        // termsUse carries the terms id v2, so the screen is expected to ask for acceptance and,
        // once the user accepts, store v2 under use in the client's terms.
        val activity = start(Config(hideFastTravel = false, termsUse = JSONObject().put("id", "v2").put("link", "https://rides.example/terms")))
        waitUntil { activity.findViewById<TextView>(R.id.welcomeMessageHeader).text == app.getString(R.string.home_greeting, "Ana") }
        assertEquals("Ana", activity.findViewById<TextView>(R.id.userName).text.toString())
        val sheet = activity.findViewById<View>(R.id.bottomSheet)
        // The bottom sheet must be laid out and resting at its own position, not translated away.
        assertTrue(sheet.height > 0 && sheet.translationY == 0f)
        val places = activity.findViewById<RecyclerView>(R.id.recentPlacesList)
        waitUntil { places.childCount == 1 }
        assertEquals(listOf("Avenida Paulista", "Avenida Paulista"), texts(places))
        waitUntil { activity.findViewById<ViewFlipper>(R.id.adsFlipper).childCount == 1 && app.sessionManager.adsPopup.size == 1 }
        waitUntil { dialogShows(R.string.terms_message) }
        // The dialog is found again by its message so its positive button can be clicked; the cast
        // assumes a platform AlertDialog.
        val terms = ShadowDialog.getShownDialogs().first { app.getString(R.string.terms_message) in texts(it.window!!.decorView) }
        (terms as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // fetch reloads the client from the store, so the check sees the saved terms, not the copy
        // held in memory.
        waitUntil { client.fetch<Client>().terms.optString("use") == "v2" }

        // Tapping the recent place must start a ride request whose destination is that place's
        // destination point; the fast ride button then starts one with no destination.
        places.getChildAt(0).performClick()
        val ride = rideRequest(activity)
        assertEquals(LatLng(-23.56, -46.66), ride.getParcelableExtra<Place2>("destination")!!.position)
        activity.findViewById<View>(R.id.fastRideButton).performClick()
        assertEquals(null, rideRequest(activity).getParcelableExtra<Place2>("destination"))
    }

    @Test
    fun tappingTheWhereToBoxOpensTheSearch() {
        seedCity()
        signInClient()
        val activity = start()
        val box = activity.findViewById<View>(R.id.homeAddressSearchContainer)
        assertTrue(box.isShown && box.height > 0)
        activity.tap(box)
        waitUntil { shadowOf(activity).nextStartedActivity?.component?.className == SearchActivity::class.java.name }
    }

    @Test
    fun eachMenuEntryOpensItsScreen() {
        signInClient()
        // Every optional entry is switched on and every link is filled, so that each entry named
        // in the two maps below exists in the menu.
        val activity = start(Config(
            isEnabledReferrer = true, isEnabledDriverFavoriteList = true, showSchedule = true, showDriverButton = true,
            appDriverLink = "https://drivers.example/app", contactPhone = "+55 11 99999-0000", contactEmail = "help@rides.example",
            instagramLink = "https://instagram.example/rides", facebookLink = "https://facebook.example/rides"
        ))
        // Relies on each tap starting exactly one activity; a tap that starts none gives null
        // here, and the checks below then fail.
        fun open(entry: Int): Intent {
            activity.openMenuEntry(entry)
            return shadowOf(activity).nextStartedActivity
        }
        mapOf(
            R.string.menu_profile to SettingsActivity::class.java, R.string.menu_history to RideHistoryActivity::class.java,
            R.string.menu_notifications to NotificationsActivity::class.java, R.string.menu_wallet to WalletActivity::class.java,
            R.string.menu_coupons to CouponsActivity::class.java, R.string.menu_scheduled_rides to RideScheduleActivity::class.java,
            R.string.menu_drivers to DriversActivity::class.java, R.string.menu_share to ShareActivity::class.java
        ).forEach { (entry, screen) -> assertEquals(screen.name, open(entry).component!!.className) }
        // Link entries are checked by the intent's data: the phone and e-mail entries put tel: and
        // mailto: in front of the configured values.
        mapOf(
            R.string.menu_driver_app to "https://drivers.example/app", R.string.menu_contact_phone to "tel:+55 11 99999-0000",
            R.string.menu_contact_email to "mailto:help@rides.example", R.string.menu_instagram to "https://instagram.example/rides",
            R.string.menu_facebook to "https://facebook.example/rides"
        ).forEach { (entry, link) -> assertEquals(link, open(entry).dataString) }
    }

    @Test
    fun asksForNotificationsAndClosesWhenSettingsLogsOut() {
        signInClient()
        // With POST_NOTIFICATIONS denied, the first activity the main screen starts must be
        // PermissionActivity.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = start()
        assertEquals(PermissionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A local broadcast with the USER_LOGOUT_ACTION action must make the main screen finish.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("USER_LOGOUT_ACTION"))
        waitUntil { activity.isFinishing }
    }

    @Test
    fun aSignedOutPassengerIsOfferedTheSignIn() {
        // No signInClient call here, so the menu must offer the sign-in entry, which opens
        // LoginActivity.
        val activity = start()
        activity.openMenuEntry(R.string.menu_sign_in)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anOldVersionMustUpdateAndABlockedUserIsTold() {
        // The client is stored as blocked and the config forces an update below version 999, so
        // both dialogs must end up showing; dialogShows scans every shown dialog, so one dialog
        // does not hide the other from the check.
        signInClient { put(ParseClassNames.USER_BLOCKED, true) }
        start(Config(versionToForceUpdate = 999, forceUpdate = "on"))
        waitUntil { dialogShows(R.string.force_update_message) }
        waitUntil { dialogShows(R.string.user_blocked_message) }
    }
}
