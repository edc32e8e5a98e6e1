package com.galnodor.ui.ridecancel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.models.CancelReason
import com.galnodor.models.JustificationCancel
import com.galnodor.models.ReasonGroup
import com.galnodor.models.Ride
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.ride.seedRide
import com.galnodor.waitUntil
import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CancelRideActivityTest {

    private fun reason(reason: CancelReason, topic: ReasonGroup) =
        ParseObject.createWithoutData(JustificationCancel::class.java, reason.id).apply {
            put("active", true); put("type", "client"); put("topic", topic.label); save()
        }

    @Test
    fun cancelsWithTheChosenReasonOnlyOnTheUsersChoice() {
        val app = RuntimeEnvironment.getApplication()
        val ride = seedRide()
        reason(CancelReason.NO_LONGER_NEEDED, ReasonGroup.PERSONAL_REASONS_GROUP)
        reason(CancelReason.DRIVER_LATE, ReasonGroup.VEHICLE_DRIVER_GROUP)
        var sentStatus: String? = null
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { sentStatus = intent.getStringExtra("status") }
        }, IntentFilter("SEND_STATUS_RIDE"))

        val controller = Robolectric.buildActivity(CancelRideActivity::class.java, CancelRideActivity.newIntent(app, ride.objectId)).setup()
        waitUntil { controller.get().findViewById<RecyclerView>(R.id.justificationCancelList).childCount == 4 }
        controller.recreate()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.justificationCancelList)
        waitUntil { list.childCount == 4 }
        assertEquals(RideStatusIds.STATUS_ACCEPTED, ride.fetch<Ride>().status!!.objectId)

        val texts = (0 until 4).map { list.getChildAt(it).findViewById<TextView>(R.id.titleText) ?: list.getChildAt(it).findViewById(R.id.title) }
        val notNeeded = texts.indexOfFirst { it.text.toString() == activity.getString(R.string.cancel_reason_not_needed) }
        list.getChildAt(notNeeded).performClick()
        activity.findViewById<View>(R.id.informButton).performClick()

        waitUntil { sentStatus != null }
        assertEquals(RideStatusIds.STATUS_CANCELED_BY_CLIENT, sentStatus)
        ride.fetch<Ride>()
        assertEquals(RideStatusIds.STATUS_CANCELED_BY_CLIENT, ride.status!!.objectId)
        assertEquals(CancelReason.NO_LONGER_NEEDED.id, ride.justification!!.objectId)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.button_positive).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
