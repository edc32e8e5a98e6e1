package com.galnodor.ui.ride.rideinprogress

import com.galnodor.MobAppsApplication
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Config
import com.galnodor.waitUntil
import com.parse.ParseObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RideInProgressPresenterTest {
    private val app get() = RuntimeEnvironment.getApplication() as MobAppsApplication

    private fun presenter(onCall: (String, Array<Any?>?) -> Unit = { _, _ -> }) = RideInProgressPresenter(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RideInProgressView::class.java)) { _, method, args ->
            onCall(method.name, args); null
        } as RideInProgressView, app.appPreferences, AppRoomDatabase.getInstance(app))

    /** The boarding countdown the screen is given, the wait having started [startedAgoMs] before (null: not yet). */
    private fun boardingCountdown(startedAgoMs: Long?): Long {
        val prefs = app.appPreferences
        prefs.setLocalConfig(Config(boardingFee = Config.BoardingFee().apply { active = true; time = 2 }))
        prefs.setLastRideId("Rd1")
        startedAgoMs?.let { prefs.setBoardingCounter(System.currentTimeMillis() - it, "Rd1") }
        var shown: Long? = null
        presenter { name, args -> if (name == "showBoardingCountdown") shown = args!![0] as Long }.checkBoardingFee()
        waitUntil { shown != null }
        return shown!!
    }

    @Test
    fun boardingFeeCountdownRunsFromTheDriversArrival() {
        assertEquals(120_000L, boardingCountdown(null))
        assertTrue(app.appPreferences.getBoardingCounter("Rd1") > 0)
        assertTrue(boardingCountdown(90_000) in 29_000L..30_000L)
        assertEquals(0L, boardingCountdown(600_000))
    }

    @Test
    fun theNetworksReturnAsksForTheDriversCurrentStatus() {
        val driver = ParseObject("Taxista").apply { put("status_condutor", ParseObject.createWithoutData("StatusCondutor", "Free1")); save() }
        var status: String? = null
        presenter().fetchDriverStatus(driver.objectId) { status = it }
        waitUntil { status != null }
        assertEquals("Free1", status)
    }
}
