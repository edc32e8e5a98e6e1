package com.galnodor.ui.ride.rideinprogress

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.AppNotificationManager
import com.galnodor.data.RideStatusIds
import com.galnodor.models.Config
import com.galnodor.models.Ride
import com.galnodor.ui.chat.ChatActivity
import com.galnodor.ui.driverdetails.DriverDetailsActivity
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.pix.PixActivity
import com.galnodor.ui.ride.rating.RatingActivity
import com.galnodor.ui.ride.seedRide
import com.galnodor.ui.ridecancel.CancelRideActivity
import com.galnodor.utils.ParseClassNames
import com.galnodor.received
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TrafficCorridaTest {
    private val app get() = RuntimeEnvironment.getApplication() as MobAppsApplication

    /** The screen as the ride starter opens it once a driver accepted, with the driver card loaded. */
    private fun open(ride: Ride, config: Config = Config()): TrafficCorrida {
        app.appPreferences.setLocalConfig(config)
        val activity = Robolectric.buildActivity(TrafficCorrida::class.java, TrafficCorrida.createRaceIntent(app, ride.objectId)).setup().get()
        waitUntil { activity.text(R.id.driverNameText) == "Bruno" }
        return activity
    }

    private fun TrafficCorrida.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Delivers [intent] as the realtime and push services broadcast it. */
    private fun send(intent: Intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun followsTheDriverAndCallsAndChatsWithThem() {
        val ride = seedRide()
        val activity = open(ride, Config(isEnabledNumberMaskingApi = true))
        assertEquals("Onix - Red", activity.text(R.id.vehicleText))
        assertEquals("R-81", activity.text(R.id.rideCodeText))
        assertEquals("Your car is on the way", activity.text(R.id.statusMessage))

        send(Intent("DRIVER_LOCATION_UPDATE").putExtra("lat", -23.551).putExtra("lng", -46.640).putExtra("rotation", 90.0))
        // The route's own texts, time first like the board's other writer (" mins | km").
        waitUntil { Regex("\\d+ min \\| [\\d.]+ km").matches(activity.text(R.id.textEtaNoticeBoard)) }

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        activity.findViewById<View>(R.id.callButton).performClick()
        var call: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { call = it } != null }
        assertEquals(Intent.ACTION_CALL, call!!.action)
        assertTrue(call!!.data.toString(), call!!.data.toString().endsWith("11988887777"))

        activity.findViewById<View>(R.id.buttonSecurity).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.share_ride_item).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btn_accept).performClick()
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/${ride.objectId}"))

        activity.findViewById<View>(R.id.chatButton).performClick()
        assertEquals(ChatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.driverCard).performClick()
        assertEquals(DriverDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun pollsTheDriverWhileTheLinkIsDown() {
        val activity = open(seedRide())
        assertEquals("", activity.text(R.id.textEtaNoticeBoard))
        send(Intent("CONNECTION_CHANGED").putExtra("isConnected", false))
        waitUntil { activity.text(R.id.textEtaNoticeBoard).isNotEmpty() }
        send(Intent("CONNECTION_CHANGED").putExtra("isConnected", true))
    }

    @Test
    fun followsTheStatusPushesToTheRating() {
        app.appPreferences.setUseOfConfirmationCode(true)
        val ride = seedRide { put("codigoConfirmacao", "4821") }
        // The driver's acceptance comes first, as a push; the request screen then opens the ride screen.
        app.appPreferences.apply { lastRideId = ride.objectId; isRequestingRace = true }
        val accepted = received("racingAccepted")
        AppNotificationManager.updateRideStatus(app, RideStatusIds.STATUS_ACCEPTED, ride.objectId)
        waitUntil { accepted.isNotEmpty() }
        val boarding = Config.BoardingFee().apply { active = true; time = 2 }
        val activity = open(ride, Config(boardingFee = boarding))
        assertEquals("4821", listOf(R.id.textPinDigit1, R.id.textPinDigit2, R.id.textPinDigit3, R.id.textPinDigit4).joinToString("") { activity.text(it) })

        send(Intent(ParseClassNames.ACTION_DRIVER_ON_SITE))
        assertEquals("Your car is at the pickup point", activity.text(R.id.textRideMessage))
        val pin = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("4821", listOf(R.id.text_pin_first_digit, R.id.text_pin_second_digit, R.id.text_pin_third_digit, R.id.text_pin_fourth_digit)
            .joinToString("") { pin.findViewById<TextView>(it).text })
        waitUntil { activity.findViewById<View>(R.id.textTimeBoardingCounter).isShown }
        assertEquals("Boarding time left: 2:00", activity.text(R.id.textTimeBoardingCounter))

        send(Intent(ParseClassNames.ACTION_RIDE_STARTED))
        assertEquals("Enjoy your car ride", activity.text(R.id.statusMessage))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rideStatusButton).visibility)

        send(Intent(ParseClassNames.ACTION_RIDE_REASSIGNED))
        val rating = shadowOf(activity).nextStartedActivity
        assertEquals(RatingActivity::class.java.name, rating.component!!.className)
        assertEquals(ride.objectId, rating.getStringExtra("idCorrida"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theRideNotificationReopensTheStoredRideOrItsRating() {
        val ride = seedRide()
        app.appPreferences.setLastRideId(ride.objectId)
        val tap = shadowOf(AppNotificationManager.getRideInProgressNotification(app).contentIntent).savedIntent
        val activity = Robolectric.buildActivity(TrafficCorrida::class.java, tap).setup().get()
        waitUntil { activity.text(R.id.driverNameText) == "Bruno" }

        ride.apply { put("status", ParseObject.createWithoutData("StatusCorrida", RideStatusIds.STATUS_FINISHED)) }.save()
        val finished = Robolectric.buildActivity(TrafficCorrida::class.java, tap).setup().get()
        waitUntil { shadowOf(finished).nextStartedActivity?.component?.className == RatingActivity::class.java.name }
    }

    @Test
    fun aPixPaymentPushHandsTheRideToThePixScreen() {
        val ride = seedRide()
        val activity = open(ride)
        AppNotificationManager.launchRideInProgress(app, ride.objectId, 23.5)
        shadowOf(Looper.getMainLooper()).idle()
        val pix = shadowOf(activity).nextStartedActivity
        assertEquals(PixActivity::class.java.name, pix.component!!.className)
        assertEquals(ride.objectId to 23.5, pix.getStringExtra("rideId") to pix.getDoubleExtra("ridePrice", 0.0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun driverCancelSendsThePassengerHome() {
        val activity = open(seedRide())
        send(Intent(ParseClassNames.ACTION_RIDE_CANCELED_BY_DRIVER))
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.button_positive).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelOpensTheReasonsOnlyBeforeBoarding() {
        val ride = seedRide()
        val activity = open(ride)
        activity.findViewById<View>(R.id.rideStatusButton).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.button_negative) != null }
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.button_negative).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btn_text_send).performClick()
        var cancel: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { cancel = it } != null }
        assertEquals(CancelRideActivity::class.java.name, cancel!!.component!!.className)
        assertEquals(ride.objectId, cancel!!.getStringExtra("RIDE_ID"))

        val onBoard = open(seedRide(RideStatusIds.STATUS_EMBARKED))
        onBoard.presenter.syncRide(Ride.getById(onBoard.intent.getStringExtra("idCorrida")))
        waitUntil { ShadowToast.getTextOfLatestToast() == onBoard.getString(R.string.error_generic) }
        assertEquals(null, shadowOf(onBoard).nextStartedActivity)
    }
}
