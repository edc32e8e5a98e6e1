/*
 * Tests the notification list and detail screens against PushNotificationLog objects saved through
 * Parse. notify saves a numbered run of logs, each with a coupon and a link, and owned by a user
 * only when an id is given; the tests open NotificationsActivity after saving them. Paging is
 * driven by scrolling to the end and then advancing the main looper's clock, after which the next
 * page is awaited. The detail screen is built from the intent that the list or createIntent
 * produces.
 */
package com.galnodor.ui.notification

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Server
import com.galnodor.R
import com.galnodor.models.PushNotificationLog
import com.galnodor.ui.coupons.CouponsActivity
import com.galnodor.ui.splash.SplashActivity
import com.galnodor.ui.wallet.signInClient
import com.galnodor.waitUntil
import com.parse.ParseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {

    /**
     * For index i, the log gets title Promo i, message Message i, coupon CUPOMi and a link ending
     * in i; userId is set only when one is passed.
     */
    private fun notify(count: Int, userId: String? = null) = repeat(count) { i ->
        PushNotificationLog("Promo $i", "Message $i", coupon = "CUPOM$i", link = "https://promo.example/$i").apply {
            userId?.let { put("userId", it) }
            save()
        }
    }

    @Test
    fun pagesThroughTheNotificationsAndOpensOne() {
        val client = signInClient()
        notify(12, client.user!!.objectId)
        // A log owned by another id must stay out of the list, so the count of twelve at the end
        // covers only this user's logs.
        PushNotificationLog("Other user", "Not mine").apply { put("userId", "someoneElse"); save() }

        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.notificationsList)
        // Ten of the twelve logs are expected on the first page.
        waitUntil { list.adapter?.itemCount == 10 }

        // Scrolling to the end asks for the next page at offset 10, five seconds later.
        list.scrollBy(0, 100_000)
        // idleFor advances the paused main looper's clock by five seconds, which runs the delayed
        // page request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitUntil { list.adapter?.itemCount == 12 }

        val firstTitle = list.getChildAt(0).findViewById<TextView>(R.id.titleText).text.toString()
        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, opened.component?.className)
        // The list passes onBack as true; after back, this detail screen finishes without starting
        // anything, unlike the push case below.
        assertTrue(opened.getBooleanExtra("onBack", false))

        // The detail activity is built from the captured intent, because nextStartedActivity only
        // records the intent and launches nothing.
        val detail = Robolectric.buildActivity(NotificationActivity::class.java, opened).setup().get()
        assertEquals(firstTitle, detail.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.btLink).visibility)
        detail.findViewById<View>(R.id.btLink).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).nextStartedActivity.action)
        // The coupon button must open the coupons screen.
        detail.findViewById<View>(R.id.btCoupon).performClick()
        assertEquals(CouponsActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        detail.onBackPressedDispatcher.onBackPressed()
        assertTrue(detail.isFinishing)
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun aPushOpensItsNotificationAndBackRestartsTheApp() {
        val push = PushNotificationLog("Promo", "Hoje tem desconto").apply { save() }
        // Waits until getTimeAgoValue is above zero, so time has passed since the save before the
        // time-ago text is read.
        waitUntil { push.getTimeAgoValue() > 0 }
        // createIntent builds the intent a push opens; this log has no link, so the link button
        // must be gone, and back must restart from SplashActivity.
        val intent = NotificationActivity.createIntent(RuntimeEnvironment.getApplication(), push)
        val detail = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
        assertEquals("Hoje tem desconto", detail.findViewById<TextView>(R.id.messageText).text.toString())
        assertTrue(Regex("\\d+ seconds ago").matches(detail.findViewById<TextView>(R.id.timeAgoText).text))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btLink).visibility)
        detail.onBackPressedDispatcher.onBackPressed()
        assertEquals(SplashActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
    }

    @Test
    fun anEmptyFirstPageShowsTheEmptyMessage() {
        signInClient()
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val flipper = activity.findViewById<android.widget.ViewFlipper>(R.id.viewFlipper)
        // Once the loading container is gone, the flipper must show the empty_list child, because
        // this user has no logs.
        waitUntil { activity.findViewById<View>(R.id.containerLoading).visibility == View.GONE }
        assertEquals(R.id.empty_list, flipper.currentView.id)
    }

    @Test
    fun aLaterPageThatFailsKeepsTheListShown() {
        notify(10, signInClient().user!!.objectId)
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.notificationsList)
        waitUntil { list.adapter?.itemCount == 10 }

        // From here on the backend fails with CONNECTION_FAILED, so only the second page fails.
        // The first ten rows stay, a default error toast appears, and the flipper must not switch
        // to the empty view.
        Server.get().setOutage(ParseException(ParseException.CONNECTION_FAILED, "offline"))
        list.scrollBy(0, 100_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val error = activity.getString(R.string.default_error)
        waitUntil { ShadowToast.getTextOfLatestToast() == error }
        assertNotEquals(R.id.empty_list, activity.findViewById<android.widget.ViewFlipper>(R.id.viewFlipper).currentView.id)
    }
}
