package com.galnodor.ui.drivers

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.models.Config
import com.galnodor.ui.main.launchMain
import com.galnodor.ui.main.openMenuEntry
import com.galnodor.ui.wallet.signInClient
import com.galnodor.waitUntil
import com.google.android.material.tabs.TabLayout
import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class DriversActivityTest {
    /**
     * Saved as "Taxista" so the favourite and block lists can hold its objectId.
     */
    private fun driver(name: String) = ParseObject("Taxista").apply {
        put("nome", name); put("modeloMoto", "Onix"); put("placa", "ABC1D23"); save()
    }

    /** The side menu's drivers entry, as the main screen offers it. */
    private fun open(config: Config): DriversActivity {
        // Reached through the main screen's menu, so the activity gets the intent that menu entry
        // builds.
        val main = launchMain(config)
        main.openMenuEntry(R.string.menu_drivers)
        return Robolectric.buildActivity(DriversActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun listsFavouritesAndRemovesOne() {
        val favourite = driver("Bia")
        val blocked = driver("Caio")
        val client = signInClient {
            put("favoriteDrivers", listOf(favourite.objectId))
            put("blackList", listOf(blocked.objectId))
        }
        val activity = open(Config(isEnabledDriverFavoriteList = true, isEnabledDriverBlackList = true))
        val tabs = activity.findViewById<TabLayout>(R.id.driversTabs)
        // With both lists enabled, Favorites is the first tab.
        assertEquals("Favorites", tabs.getTabAt(0)!!.text)
        assertEquals("Blocked", tabs.getTabAt(1)!!.text)

        val list = activity.findViewById<RecyclerView>(R.id.driverList)
        waitUntil { list.childCount == 1 }
        assertEquals("Bia", list.getChildAt(0).findViewById<TextView>(R.id.nameText).text.toString())
        // Clicking a favourite asks to remove it; the positive button confirms.
        list.getChildAt(0).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitUntil { activity.findViewById<View>(R.id.noDriversAlert).isShown }
        // Fetched again so the check reads the saved client: only the favourite is gone and the
        // block list is untouched.
        client.fetch<ParseObject>()
        assertEquals(emptyList<String>(), client.getList<String>("favoriteDrivers"))
        assertEquals(listOf(blocked.objectId), client.getList<String>("blackList"))
    }

    @Test
    fun onlyTheEnabledListsGetATab() {
        signInClient()
        val activity = open(Config(isEnabledDriverBlackList = true))
        val tabs = activity.findViewById<TabLayout>(R.id.driversTabs)
        // With only the block list enabled, it takes the first tab and there is no second; with no
        // blocked drivers the empty notice shows.
        assertEquals(null, tabs.getTabAt(1))
        assertEquals("Blocked", tabs.getTabAt(0)!!.text)
        waitUntil { activity.findViewById<View>(R.id.noDriversAlert).isShown }
    }
}
