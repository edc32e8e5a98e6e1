/*
 * Loads a single ride into the `ride` field, caches it there, and drives a ride details view from
 * it. Every public action runs inside `launch` and sends its result to the view through
 * `runOnMain`. `loadRideDetails` or `restoreRide` must fill `ride` first, because
 * `showRideHeader`, `shareRide` and `blacklistDriver` return early while it is null. Errors are
 * caught per action and shown on the view as a message, except in route loading, which only prints
 * the stack trace.
 */
package com.galnodor.ui.ridedetails

import android.util.Log
import com.galnodor.core.LogManager
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.Driver
import com.galnodor.models.ReportReason
import com.galnodor.models.Ride
import com.galnodor.ui.ridehelp.web.RideHelpPresenter
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import com.parse.ParseException
import kotlinx.coroutines.launch

class RideDetailsPresenter(
    val view: RideDetailsView,
    private val sessionManager: AppPreferences
) : BasePresenter() {

    /**
     * Cached ride; the load methods reuse it when the requested id matches its objectId and
     * replace it otherwise.
     */
    private var ride: Ride? = null

    fun blacklistDriver() {
        launch {
            if (ride == null) return@launch
            try {
                // With no client user the block is skipped: nothing is saved, reloaded or
                // reported. A ride without a parse object throws OBJECT_NOT_FOUND, so the catch
                // below shows the block-driver error.
                ParseClient.ensureClient().client?.let { user ->
                    user.blockDriver(ride?.parseObject ?: throw ParseException(ParseException.OBJECT_NOT_FOUND, "ride has no parse object"))
                    user.save()
                    LogManager.logEvent("driver_blacklisted")
                    runOnMain {
                        view.hideLoading()
                        // Starts `RideDetailsFetchCoroutine` with the ride's parse object id after
                        // the save succeeds.
                        startRideLoad(ride?.parseObject?.objectId)
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                runOnMain {
                    view.onValue(com.galnodor.R.string.error_block_driver)
                }
            }
        }
    }

    fun restoreRide(rideId: String) {
        launch {
            try {
                // Fetches only on a cache miss: with ride "A" cached, a request for "A" reuses it
                // and a request for "B" refetches.
                if (ride == null || ride?.objectId != rideId) {
                    ride = Ride.fetchRide(rideId)
                }
                // If `ride` is still null here, `!!` throws and the catch shows the load error
                // instead of the rating screen.
                sessionManager.setCurrentRideService(SignatureUtils.buildSignature(ride!!.signatureSource))
                runOnMain { view.showRatingScreen() }
            } catch (ex: Exception) {
                runOnMain { view.showMessageLoadError() }
            }
        }
    }

    fun loadRideDetails(rideId: String) {
        Log.d(TAG, "requestRideData:")
        launch {
            try {
                if (ride == null || ride?.objectId != rideId) {
                    ride = Ride.fetchRide(rideId)
                }
                val r = ride ?: throw Exception("ride is null")
                // The driver comes from the parse object's id; a null parse object gives a null
                // driver, and `startRideLoad` then receives null.
                val driver: Driver? = r.parseObject?.let { Driver.createDriver(it.objectId) }
                startRideLoad(driver?.objectId)
                runOnMain {
                    view.bindRide(r, driver, sessionManager.localConfig.isEnabledDriverBlackList)
                }
            } catch (ex: Exception) {
                runOnMain { view.showMessageLoadError() }
            }
        }
    }

    fun showRideHeader() {
        val r = ride ?: return
        view.showRideMarkers(
            r.pickupPoint, r.dropoffPoint,
            r.origin ?: "", r.destination ?: ""
        )
    }

    fun loadRoute(rideId: String) {
        launch {
            try {
                val result = ParseCloud.callFunction<HashMap<String, Any>>(
                    "getRideRoute",
                    mapOf("rideId" to rideId)
                )
                // Only a String under "polyline" is drawn; a null result or a missing key draws
                // nothing. Any other value type makes the cast throw, and the catch only prints
                // it.
                val polyline = result?.get("polyline") as String?
                if (polyline != null) {
                    runOnMain { view.showRidePolyline(polyline) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun shareRide(reason: ReportReason? = null) {
        launch {
            try {
                val user = ParseClient.ensureClient().client ?: return@launch
                val email = user.email
                // A missing user returns silently, but a user without an email gets a message.
                if (email.isNullOrBlank()) {
                    runOnMain { view.onValue(com.galnodor.R.string.user_without_email) }
                    return@launch
                }
                val r = ride ?: return@launch
                // Null text fields become empty strings, a missing `rideValue` becomes 0.0, and
                // the creation time is sent as epoch milliseconds in text.
                val info = RideHelpPresenter.RideInfo(
                    r.objectId,
                    user.email ?: "",
                    user.name ?: "",
                    user.phone ?: "",
                    sessionManager.localConfig.contactEmail,
                    r.createdAt.time.toString(),
                    r.origin ?: "",
                    r.destination ?: "",
                    r.status?.objectId ?: "",
                    r.rideValue?.toDouble() ?: 0.0
                )
                runOnMain {
                    // A report reason opens the web help for that reason; without one, the help
                    // center opens.
                    if (reason != null) {
                        view.openRideHelpWeb(info, reason)
                    } else {
                        view.openRideHelpCenter(info)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain { view.showMessageLoadError() }
            }
        }
    }

    private fun startRideLoad(objectId: String?) {
        // Passes this presenter to `RideDetailsFetchCoroutine` and runs it as the coroutine body.
        launch(block = RideDetailsFetchCoroutine(objectId, this))
    }

    companion object {
        const val TAG = "RideDetailsPresenter"
    }
}
