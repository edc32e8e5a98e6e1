/*
 * Exercises WalletActivity against the Parse backend. seed clears the cached city, payment-method
 * and promotion lookups, enables in-app payment with a credits minimum of 10.0 and saves the five
 * payment methods with status true. open signs in a client whose city takes four of them and whose
 * wallet holds the given balance, then waits until methods and balance show. The tests cover
 * picking a method for a ride request, the credits switch around the minimum, and choosing or
 * adding a card.
 */
package com.galnodor.ui.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.models.Client
import com.galnodor.models.Config
import com.galnodor.models.Wallet
import com.galnodor.ui.wallet.addCard.AddCardActivity
import com.galnodor.utils.FormatUtils
import com.galnodor.waitUntil
import com.parse.ParseObject
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {
    /**
     * A getter, so each use reads the application of the running test rather than one captured
     * when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MobAppsApplication

    @Before
    fun seed() {
        // Cached lookups outlive a test, so they are cleared before anything is seeded.
        resetCaches()
        app.sessionManager.localConfig = Config(isEnablePayInApp = true, cashbackMinValue = 10.0)
        for (id in listOf(PIX, CASH, DEBIT_CARD, CREDIT_CARD, IN_APP_CARD)) {
            // Saving under the fixed ids lets the city's list and the assertions refer to the same
            // objects.
            ParseObject.createWithoutData("MetodosPagamento", id).apply { put("status", true) }.save()
        }
    }

    /** Opened from the menu, or by the ride request for a method at the pickup point. */
    private fun open(balance: Double, fromRideRequest: Boolean = false, shape: Client.() -> Unit = {}): WalletActivity {
        // shape runs after city and wallet are set, so a test can add or override fields before
        // the client is saved.
        val client = signInClient {
            city = seedCity(listOf(PIX, CASH, DEBIT_CARD, IN_APP_CARD))
            wallet = Wallet().apply { save() }
            shape()
        }
        // Owner and balance go on the wallet only after the client is saved, when its objectId
        // exists.
        client.wallet!!.apply { setOwnerId(client.objectId); put("balance", balance) }.save()
        val intent = WalletActivity.createIntent(app)
        // From the ride request the screen gets a point inside the seeded city and backToSelect;
        // the first test shows a pick then returns a result.
        if (fromRideRequest) intent.putExtra("lat", INSIDE.latitude).putExtra("lng", INSIDE.longitude).putExtra("backToSelect", true)
        val activity = Robolectric.buildActivity(WalletActivity::class.java, intent).setup().get()
        // Methods and balance fill in asynchronously; waiting on both keeps the tests from reading
        // an empty screen.
        waitUntil { activity.view<View>(R.id.method_pix).isShown && activity.view<TextView>(R.id.wallet_balance).text.isNotEmpty() }
        return activity
    }

    @Test
    fun theRideRequestChoosesAMethodAllowedInTheCity() {
        val activity = open(25.0, fromRideRequest = true)
        assertEquals(FormatUtils.formatCurrency(25.0, app), activity.view<TextView>(R.id.wallet_balance).text.toString())
        assertTrue(activity.view<View>(R.id.method_debit_card).isShown)
        // Credit card was saved active by seed but is not in the city's list, so it is not
        // offered.
        assertFalse("a method the city doesn't take is not offered", activity.view<View>(R.id.method_credit_card).isShown)

        // The pick finishes the screen at once with RESULT_OK and PAYMENT_CHANGE_KEY set, and
        // becomes the active method.
        activity.view<View>(R.id.method_debit_card).performClick()
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertTrue(result.resultIntent.getBooleanExtra(WalletActivity.PAYMENT_CHANGE_KEY, false))
        assertEquals(DEBIT_CARD, app.sessionManager.paymentMethodActive)
    }

    @Test
    fun creditsAreUsedOnlyAboveTheMinimum() {
        // 5.0 is under the minimum of 10.0: the click leaves the preference and the switch off and
        // shows a toast.
        val poor = open(5.0)
        poor.view<View>(R.id.method_credits).performClick()
        assertFalse(app.sessionManager.paymentCredits)
        assertFalse(poor.view<android.widget.Switch>(R.id.method_credits).isChecked)
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())

        // Cleared again because open signs in a new client with a new city.
        resetCaches()
        // 25.0 is above the minimum, so the same click turns credits on.
        open(25.0).view<View>(R.id.method_credits).performClick()
        assertTrue(app.sessionManager.paymentCredits)
    }

    @Test
    fun aSavedCardBecomesTheClientsDefaultAndABlockedClientAddsNone() {
        // One saved card as JSON; clicking its row makes it the active card with defaultFlag 1 and
        // switches the active method to the in-app card.
        val activity = open(0.0) {
            put("cards", JSONArray().put(JSONObject().put("id", "card1").put("brand", "Visa").put("fourLastDigits", "4242")))
        }
        waitUntil { activity.view<View>(R.id.card_list).isShown }
        activity.view<android.view.ViewGroup>(R.id.card_list).getChildAt(0).performClick()
        // The choice is saved asynchronously, so the test waits for the active method before
        // reading the client back.
        waitUntil { app.sessionManager.paymentMethodActive == IN_APP_CARD }
        val saved = Client.getCurrent()
        assertEquals("card1", saved.activeCard)
        assertEquals(1, saved.cards[0].defaultFlag)

        activity.view<View>(R.id.add_card_button).performClick()
        assertEquals(AddCardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The earlier start was already taken off the queue, so the null below means the blocked
        // client's click started no screen.
        saved.apply { isBlockedUseCards = true }.save()
        activity.view<View>(R.id.add_card_button).performClick()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
