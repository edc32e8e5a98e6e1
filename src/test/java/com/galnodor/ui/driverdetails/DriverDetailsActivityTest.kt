package com.galnodor.ui.driverdetails

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.models.Driver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DriverDetailsActivityTest {
    @Test
    fun showsTheRideDriverAndTheBadgesPassengersGave() {
        val driver = Driver().apply {
            name = "Bruno"; model = "Onix"; plate = "ABC1D23"; rating = 4.86; finishedRides = 312
            // "unknown" has no badge, so only the two known achievements are listed, in their
            // given order.
            achievements = arrayListOf("goodChat", "cleanCar", "unknown")
        }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(DriverDetailsActivity::class.java, DriverDetailsActivity.createIntent(app, driver)).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("Bruno", text(R.id.detailsName))
        assertEquals("Onix · ABC1D23", text(R.id.detailsVehicle))
        // The rating 4.86 is shown to one decimal, as 4.9.
        assertEquals("★ 4.9 · 312 rides", text(R.id.detailsRating))
        val badges = activity.findViewById<RecyclerView>(R.id.detailsBadges)
        assertEquals(listOf(app.getString(R.string.label_good_conversation), app.getString(R.string.label_clean_car)),
            (0 until badges.childCount).map { badges.getChildAt(it).findViewById<TextView>(R.id.textTitle).text.toString() })
    }
}
