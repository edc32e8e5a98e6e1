/*
 * Drives the ride history screen under Robolectric against rides saved through Parse for a
 * signed-in client. The ride helper builds and saves each ride with both map points set, and open
 * builds a fresh activity, so each test saves its rides before opening the screen it checks. The
 * first test follows a long history through paging and a click into the details screen. The second
 * covers three cases in turn: no rides, a single ride, and a last ride whose map points were
 * removed.
 */
package com.galnodor.ui.historic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.models.Client
import com.galnodor.models.Ride
import com.galnodor.ui.ridedetails.RideDetailsActivity
import com.galnodor.ui.wallet.signInClient
import com.galnodor.waitUntil
import com.parse.ParseGeoPoint
import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** On a phone-sized screen, where a row of the list fits whole under the last ride's card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class RideHistoryActivityTest {

    /**
     * Every ride gets the same total and the same pair of nearby points, so the tests tell rides
     * apart only by the address string; save runs here, before any screen is opened.
     */
    private fun ride(client: Client, address: String) = Ride().apply {
        put("cliente", client)
        put("enderecoDestino", address)
        put("total", 30)
        put("localizacaoOrigem", ParseGeoPoint(-23.55, -46.63))
        put("localizacaoDestino", ParseGeoPoint(-23.56, -46.65))
        status = ParseObject.createWithoutData("StatusCorrida", RideStatusIds.STATUS_ID_G)
        save()
    }

    /**
     * setup takes the activity through create, start and resume, so its views exist before the
     * test looks them up.
     */
    private fun open() = Robolectric.buildActivity(RideHistoryActivity::class.java).setup().get()

    @Test
    fun showsTheLastRidePagesThroughTheEarlierOnesAndOpensOne() {
        val client = signInClient()
        repeat(12) { ride(client, "Rua $it") }
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rideRecyclerView)
        // With twelve rides saved, the list is expected to settle at nine rows before any scroll,
        // while the last ride's address fills textAddress.
        waitUntil { list.adapter?.itemCount == 9 }
        assertTrue(activity.findViewById<TextView>(R.id.textAddress).text.startsWith("Rua "))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.previousRidesText).visibility)

        // The last row fully in view asks for the next page, from the eleventh ride on.
        list.scrollBy(0, 100_000)
        waitUntil { list.adapter?.itemCount == 11 }

        // Clicking the first visible row must start the details screen with a non-empty rideId
        // extra; nextStartedActivity only returns the recorded intent and does not run that
        // screen.
        list.getChildAt(0).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(RideDetailsActivity::class.java.name, details.component?.className)
        assertTrue(details.getStringExtra("rideId")!!.isNotEmpty())
    }

    @Test
    fun noRideOrASingleRideSaySo() {
        val client = signInClient()
        val none = open()
        // Each case opens a fresh activity after changing the stored rides, and waits on the alert
        // view that case should reveal.
        waitUntil { none.findViewById<View>(R.id.noRaceAlert).visibility == View.VISIBLE }

        ride(client, "Rua Única")
        val one = open()
        waitUntil { one.findViewById<View>(R.id.noPreviousRaceAlert).visibility == View.VISIBLE }
        assertEquals("Rua Única", one.findViewById<TextView>(R.id.textAddress).text.toString())

        // A last ride with no point to show on the map is shown all the same
        ride(client, "Rua Sem Mapa").apply { remove("localizacaoOrigem"); remove("localizacaoDestino"); save() }
        val unmapped = open()
        waitUntil { unmapped.findViewById<TextView>(R.id.textAddress).text.toString() == "Rua Sem Mapa" }
        // Running the main looper's pending tasks lets any queued work for the ride without points
        // run now, so a crash in that work fails this test.
        ShadowLooper.idleMainLooper()
    }
}
