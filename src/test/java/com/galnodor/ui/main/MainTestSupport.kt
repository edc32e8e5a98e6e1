package com.galnodor.ui.main

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.LocationManager2
import com.galnodor.models.Config
import com.galnodor.waitUntil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the program as its launcher does and follows the splash on to the main screen; a given
 * config stands for the one the splash loaded. Location updates and observers live in statics that
 * outlast a test's Application: they are reset so that this test's screen gets its own fixes.
 */
fun launchMain(config: Config? = null): MainActivity {
    LocationManager2.stopLocationUpdates()
    (LocationManager2::class.java.getDeclaredField("observers").apply { isAccessible = true }.get(null) as ArrayList<*>).clear()
    val app = RuntimeEnvironment.getApplication() as MobAppsApplication
    // The launcher activity comes from the manifest, so this follows whatever the launcher is.
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val splash = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
    waitUntil { splash.isFinishing }
    val next = shadowOf(splash).nextStartedActivity
    assertEquals(MainActivity::class.java.name, next.component!!.className)
    // Set after the splash has finished and before the main screen is built, so it replaces what
    // the splash stored.
    config?.let { app.sessionManager.setLocalConfig(it) }
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
}

/** Taps the side menu's entry with the text of [entry]. */
fun MainActivity.openMenuEntry(entry: Int) {
    val menu = findViewById<ViewGroup>(R.id.menuItems)
    // Looked up again on each call because the menu items can be rebuilt. It matches on exact text
    // only.
    fun item() = (0 until menu.childCount).map { menu.getChildAt(it) as TextView }.firstOrNull { it.text == getString(entry) }
    waitUntil { item() != null }
    item()!!.performClick()
}
