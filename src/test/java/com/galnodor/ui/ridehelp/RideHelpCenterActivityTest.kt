package com.galnodor.ui.ridehelp

import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.ui.ridehelp.web.RideHelpPresenter.RideInfo
import com.galnodor.ui.ridehelp.web.RideHelpWebActivity
import com.galnodor.waitUntil
import com.parse.ParseUser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RideHelpCenterActivityTest {

    private fun info(status: String, value: Double) = RideInfo(
        "Rd7", "ana@mail.test", "Ana", "+5511999", "help@mail.test", "1700000000000",
        "Rua A, 1", "Rua B, 2", status, value
    )

    private fun open(info: RideInfo): RideHelpCenterActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            RideHelpCenterActivity::class.java, RideHelpCenterActivity.newIntent(app, "Rd7", info)
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.questions_list)
        waitUntil { list.childCount > 0 && list.getChildAt(0) is TextView }
        return activity
    }

    private fun topics(activity: RideHelpCenterActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.questions_list)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun topicOpensTheHelpFormWithTheSessionAndRide() {
        ParseUser().apply { username = "ana"; password = "p" }.signUp()
        val activity = open(info(RideStatusIds.STATUS_FINISHED, 23.5))
        assertEquals("Finished", activity.findViewById<TextView>(R.id.ride_status_info).text.toString())
        assertEquals("Rua A, 1", activity.findViewById<TextView>(R.id.origin_address_text).text.toString())

        activity.findViewById<android.view.View>(R.id.lost_items_button).performClick()
        val started = shadowOf(activity).nextStartedActivity
        val web = Robolectric.buildActivity(RideHelpWebActivity::class.java, started).setup().get()
        assertEquals(web.getString(R.string.lost_items), web.findViewById<TextView>(R.id.pageToolbarTitle).text.toString())

        val url = Uri.parse(shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("/public/web/ride-help.html", url.path)
        assertEquals(ParseUser.getCurrentUser().sessionToken, url.getQueryParameter("sessionToken"))
        assertEquals("Rd7", url.getQueryParameter("rideId"))
        val sent = JSONObject(url.getQueryParameter("rideInfo")!!)
        assertEquals("lost_items", sent.getString("type"))
        assertEquals(web.getString(R.string.lost_items), sent.getString("problemTitle"))
        assertEquals("Rua B, 2", sent.getString("destination"))
    }

    @Test
    fun cancellationFeeTopicOnlyForCancelledRides() {
        val fee = open(info(RideStatusIds.STATUS_CANCELED, 8.0))
        assertEquals("Cancelled with a fee", fee.findViewById<TextView>(R.id.ride_status_info).text.toString())
        assertTrue(topics(fee).contains(fee.getString(R.string.review_my_cancellation_fee)))

        val free = open(info(RideStatusIds.STATUS_CANCELED, 0.0))
        assertEquals("Cancelled, no charge", free.findViewById<TextView>(R.id.ride_status_info).text.toString())

        val finished = open(info(RideStatusIds.STATUS_FINISHED, 8.0))
        assertFalse(topics(finished).contains(finished.getString(R.string.review_my_cancellation_fee)))
        assertFalse(topics(finished).contains(finished.getString(R.string.lost_items)))
    }
}
