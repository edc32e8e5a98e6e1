package com.galnodor.ui.ridedetails

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.ui.ride.rating.RatingActivity
import com.galnodor.ui.ride.seedRide
import com.galnodor.ui.ridehelp.RideHelpCenterActivity
import com.galnodor.ui.ridehelp.web.RideHelpPresenter.RideInfo
import com.galnodor.waitUntil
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
class RideDetailsActivityTest {

    @Test
    fun showsTheRideAndOpensHelpAndRating() {
        val app = RuntimeEnvironment.getApplication() as MobAppsApplication
        val ride = seedRide(RideStatusIds.STATUS_FINISHED)
        val activity = Robolectric.buildActivity(
            RideDetailsActivity::class.java, Intent(app, RideDetailsActivity::class.java).putExtra("rideId", ride.objectId)
        ).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        waitUntil { text(R.id.textNameDriver) == "Bruno Lima" }
        assertEquals("Rua A, 1", text(R.id.originText))
        assertEquals("Rua B, 2", text(R.id.destinyText))
        assertEquals(ride.objectId, text(R.id.rideIdText))
        assertTrue(text(R.id.paymentMethodValue), text(R.id.paymentMethodValue).contains("23"))
        assertFalse(activity.findViewById<SkeletonLayout>(R.id.idSkeleton).isSkeleton)

        activity.findViewById<View>(R.id.reportProblem).performClick()
        var help: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { help = it } != null }
        assertEquals(RideHelpCenterActivity::class.java.name, help!!.component!!.className)
        val info = help!!.getParcelableExtra<RideInfo>("rideInfo")!!
        assertEquals("Rua A, 1" to "Rua B, 2", info.origin to info.destination)
        assertEquals(RideStatusIds.STATUS_FINISHED, info.statusId)

        activity.findViewById<View>(R.id.evaluateDriver).performClick()
        var rating: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { rating = it } != null }
        assertEquals(RatingActivity::class.java.name, rating!!.component!!.className)
        assertEquals(ride.objectId, rating!!.getStringExtra("idCorrida"))
    }
}
