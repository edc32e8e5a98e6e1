/*
 * Tests the Pix payment screen for a finished ride. open signs in a client, then saves a driver
 * with or without chavePix and a ride paid by the PIX method. It clears the session's payment flag
 * and opens PixActivity with rideId and ridePrice extras. Both tests expect the flag to turn true
 * and RatingActivity to start, either through the paymentOk button or through the dialog shown
 * when the driver has no key.
 */
package com.galnodor.ui.pix

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Ride
import com.galnodor.ui.ride.rating.RatingActivity
import com.galnodor.ui.wallet.PIX
import com.galnodor.ui.wallet.signInClient
import com.galnodor.ui.wallet.view
import com.galnodor.utils.FormatUtils
import com.galnodor.waitUntil
import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PixActivityTest {
    /**
     * Read through a getter, so each use fetches the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MobAppsApplication

    /** The ride screen hands a finished ride paid by Pix to the Pix screen. */
    private fun open(pixKey: String?): PixActivity {
        signInClient()
        val driver = ParseObject("Taxista").apply { put("nome", "Rui"); pixKey?.let { put("chavePix", it) }; save() }
        val ride = Ride().apply {
            put("taxista", driver)
            put("metodoPagamento", ParseObject.createWithoutData("MetodosPagamento", PIX))
            put("total", 18.5)
            save()
        }
        // The flag starts false, so finding it true later shows the screen set it.
        app.sessionManager.setCurrentRidePayment(false)
        // ridePrice 18.5 must appear formatted by FormatUtils.formatCurrency, and rideId must
        // point the screen at the saved ride.
        val intent = Intent(app, PixActivity::class.java).putExtra("rideId", ride.objectId).putExtra("ridePrice", 18.5)
        return Robolectric.buildActivity(PixActivity::class.java, intent).setup().get()
    }

    @Test
    fun theDriversKeyIsCopiedAndThePaymentLeadsToTheRating() {
        val activity = open("pix@driver.example")
        waitUntil { activity.view<TextView>(R.id.inputPixKey).text.isNotEmpty() }
        assertEquals("pix@driver.example", activity.view<TextView>(R.id.inputPixKey).text.toString())
        assertEquals(FormatUtils.formatCurrency(18.5, app), activity.view<TextView>(R.id.ridePriceText).text.toString())
        activity.view<View>(R.id.copyButton).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // Copy must put the driver's key as the first item of the primary clip.
        assertEquals("pix@driver.example", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Back is called directly and must be ignored while the ride is unpaid.
        activity.onBackPressed()
        assertFalse("the screen stays until the payment is done", activity.isFinishing)
        activity.view<View>(R.id.paymentOk).performClick()
        assertTrue(app.sessionManager.isCurrentRidePayment)
        assertEquals(RatingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDriverWithoutAKeyIsPaidAnotherWay() {
        val activity = open(null)
        // With no chavePix on the driver a dialog is expected; confirming it must mark the ride
        // paid and move on to rating.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { app.sessionManager.isCurrentRidePayment }
        assertEquals(RatingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
