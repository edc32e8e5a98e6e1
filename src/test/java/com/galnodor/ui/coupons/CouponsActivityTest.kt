package com.galnodor.ui.coupons

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Promotion
import com.galnodor.ui.wallet.INSIDE
import com.galnodor.ui.wallet.resetCaches
import com.galnodor.ui.wallet.signInClient
import com.galnodor.ui.wallet.view
import com.galnodor.waitUntil
import com.parse.ParseObject
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CouponsActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as MobAppsApplication
    private val prefs get() = app.sessionManager
    private val airport = JSONObject().put("address", "Airport").put("lat", -23.43).put("lng", -46.47)

    @Before
    fun seed() = resetCaches()

    /**
     * A null code leaves "codigo" unset and the title reads "Promo of the week"; extra fields are
     * put as given before saving.
     */
    private fun promotion(code: String?, vararg fields: Pair<String, Any>) = Promotion().apply {
        code?.let { put("codigo", it) }
        put("titulo", "Promo ${code ?: "of the week"}")
        for ((key, value) in fields) put(key, value)
        save()
    }

    /** Opened by the ride request to pick a coupon for a ride to [lat], [lng]. */
    private fun open(lat: Double = INSIDE.latitude, lng: Double = INSIDE.longitude): CouponsActivity {
        // Defaults to INSIDE; a point near the airport (-23.43, -46.47) is what lets a coupon
        // limited to that destination apply.
        val intent = CouponsActivity.createIntentWithLocation(app, true, lat, lng)
        return Robolectric.buildActivity(CouponsActivity::class.java, intent).setup().get()
    }

    /** Types and sends a code; answers whether it was taken. */
    private fun CouponsActivity.submit(code: String): Boolean {
        // A code counts as taken only if it changes the selected coupon; a dialog shows either
        // way, so it is waited on and dismissed.
        val selected = prefs.couponSelected
        // Cleared so the wait cannot match a dialog left over from an earlier submit.
        ShadowAlertDialog.reset()
        view<EditText>(R.id.codebox_edittext).setText(code)
        view<View>(R.id.codebox_submit).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        return prefs.couponSelected != selected
    }

    @Test
    fun theRideRequestGetsACouponListedOrAddedByCode() {
        signInClient()
        val weekly = promotion(null, "valor_desconto" to 5.0)
        val gift = promotion("GIFT", "porcentagem_desconto" to 10)
        val activity = open()
        val list = activity.view<ViewGroup>(R.id.coupons_list)
        // Only the promotion without a code is listed at first; waiting for its discount text
        // makes sure the row is filled in, not just added.
        waitUntil { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.couponDiscountText) != null }

        // GIFT, added by code, becomes the selection and grows the list to two rows.
        assertTrue(activity.submit("GIFT"))
        assertEquals(gift.objectId, prefs.couponSelected)
        assertEquals(2, list.childCount)

        // The first row is the weekly one; picking it closes the screen with OK and the
        // coupon-change flag set.
        list.getChildAt(0).performClick()
        assertEquals(weekly.objectId, prefs.couponSelected)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(CouponsActivity.EXTRA_COUPON_CHANGE, false))
    }

    @Test
    fun theDetailsShowTheCouponsLimits() {
        signInClient()
        // The expiry is a day ahead (86,400,000 ms), so the coupon is still valid.
        promotion(null, "valor_desconto" to 5.0, "apenas_primeira_corrida" to true, "isLimitedByDestinations" to true,
            "destinations" to JSONArray().put(airport), "data_expiracao" to Date(System.currentTimeMillis() + 86_400_000))
        // At 0, 0, away from the airport, the coupon is still listed, so its details can be
        // opened.
        val activity = open(0.0, 0.0)
        val list = activity.view<ViewGroup>(R.id.coupons_list)
        waitUntil { list.childCount == 1 && list.getChildAt(0).findViewById<View>(R.id.arrowRightCoupon) != null }
        list.getChildAt(0).findViewById<View>(R.id.arrowRightCoupon).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        val details = Robolectric.buildActivity(CouponsDescriptionActivity::class.java, intent).setup().get()
        assertEquals("Promo of the week", details.view<TextView>(R.id.titulo).text.toString())
        assertTrue(details.view<View>(R.id.first_ride).isShown)
        // The coupon is not limited to one per user, so that line stays hidden.
        assertTrue(!details.view<View>(R.id.is_limited_one_per_user).isShown)
        assertEquals("Airport", details.view<ViewGroup>(R.id.list_destinations).getChildAt(0).findViewById<TextView>(R.id.address).text.toString())
    }

    @Test
    fun aCodeIsRefusedWhenExpiredUsedOrAwayFromItsDestinations() {
        val client = signInClient()
        // The expiry is a day in the past, so OLD has expired.
        promotion("OLD", "data_expiracao" to Date(System.currentTimeMillis() - 86_400_000))
        promotion("FIRST", "apenas_primeira_corrida" to true)
        val once = promotion("ONCE", "isLimitedOnePerUser" to true)
        promotion("TRIP", "isLimitedByDestinations" to true, "destinations" to JSONArray().put(airport))
        // A saved ride of this client that used ONCE counts as its one use.
        ParseObject("Corrida").apply { put("cliente", client); put("codigoPromocional", once) }.save()
        prefs.addCouponToStorage("OLD")
        prefs.addCouponToStorage("TRIP")

        val activity = open()
        // Opening drops the expired stored code but keeps TRIP, which fails only on the place.
        waitUntil { !prefs.couponsStorage.toString().contains("OLD") }
        assertTrue("a code that only doesn't apply here stays saved", prefs.couponsStorage.toString().contains("TRIP"))
        // At INSIDE each of these is refused, so submitting leaves the selection unchanged.
        for (code in listOf("FIRST", "ONCE", "TRIP")) assertTrue(code, !activity.submit(code))
        // Near the airport the stored TRIP code is listed as valid.
        val list = open(-23.431, -46.471).view<ViewGroup>(R.id.coupons_list)
        waitUntil { list.childCount == 1 && list.getChildAt(0).findViewById<View>(R.id.couponValidText) != null }
    }
}
